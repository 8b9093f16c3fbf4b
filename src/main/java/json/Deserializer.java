package json;

import java.lang.reflect.Type;

/**
 * Converts a value of type {@code T} into a {@link JsonElement}.
 */
public interface Deserializer<T> {
  /**
   * Builds the JsonElement for json, with typeOfSrc given as its declared type.
   */
  JsonElement deserialize(T json, Type typeOfSrc, DeserializationContext context);
}
