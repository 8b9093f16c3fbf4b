/*
 * Single-method contract: read one Number from a JsonReader, possibly throwing IOException.
 */
package json;

import java.io.IOException;

import stream.JsonReader;

public interface NumberReader {
  Number readNumber(JsonReader in) throws IOException;
}
