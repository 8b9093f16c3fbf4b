package json;

import java.io.IOException;

import stream.JsonReader;
import stream.JsonToken;
import stream.JsonWriter;
import tree.JsonTreeWriter;

public abstract class TypeAdapter<T> {

  /** Reads one JSON element from {@code in} and converts it to a Java object. */
  public abstract T read(JsonReader in) throws IOException;

  /**
   * Converts {@code value} to a JSON element and writes it to {@code out}.
   */
  public abstract void write(JsonWriter out, T value) throws IOException;

  /**
   * Returns this when already a NullSafeAdapter, so repeated calls never nest wrappers.
   */
  public final TypeAdapter<T> nullSafe() {
    return this instanceof NullSafeAdapter ? this : new NullSafeAdapter();
  }

  /**
   * Converts {@code value} to a JSON element/tree and writes it to {@code out}.
   *
   * @param value the Java object to convert. May be null.
   */
  public final JsonElement toJsonTree(T value) {
    // Writes into an in-memory tree; any IOException is rethrown as the unchecked JsonIOException.
    try {
      JsonTreeWriter jsonWriter = new JsonTreeWriter();
      write(jsonWriter, value);
      return jsonWriter.get();
    } catch (IOException e) {
      throw new JsonIOException(e);
    }
  }

  public final class NullSafeAdapter extends TypeAdapter<T> {
    @Override
    public T read(JsonReader in) throws IOException {
      // A JSON null is consumed and returned as null without reaching the wrapped adapter.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return TypeAdapter.this.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
      // A null value is written as JSON null, so the wrapped adapter only ever sees non-null
      // values.
      if (value == null) {
        out.nullValue();
        return;
      }
      TypeAdapter.this.write(out, value);
    }

    @Override
    public String toString() {
      return "NullSafeTypeAdapter[" + TypeAdapter.this + "]";
    }
  }
}
