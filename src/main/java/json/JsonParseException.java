package json;

/**
 * Underlying cause of the exception can be retrieved using the
 * {@link #getCause} method.
 */
public final class JsonParseException extends JsonException {
	public JsonParseException(String msg) {
		super(msg);
	}

	/**
	 * Keeps both a message and the failure that caused this exception.
	 */
	public JsonParseException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public JsonParseException(Throwable cause) {
		super(cause);
	}

}
