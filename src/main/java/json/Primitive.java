package json;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import internal.LazilyParsedNumber;
import internal.NumberParser;

/**
 * Wraps one non-null JSON primitive: a Boolean, a Number or a String, set once by a constructor.
 */
public final class Primitive extends JsonElement {
  /**
   * True only for BigInteger, Long, Integer, Short and Byte; BigDecimal, Double, Float, other
   * Number types and non-numbers give false.
   */
  public static boolean isIntegral(Primitive primitive) {
    if (primitive.value instanceof Number) {
      Number number = (Number) primitive.value;
      return number instanceof BigInteger
              || number instanceof Long
              || number instanceof Integer
              || number instanceof Short
              || number instanceof Byte;
    }
    return false;
  }

  public final Object value;

  public Primitive(Boolean bool) {
    value = Objects.requireNonNull(bool);
  }

  public Primitive(Number number) {
    value = Objects.requireNonNull(number);
  }

  public Primitive(String string) {
    value = Objects.requireNonNull(string);
  }

  /** Provides check for verifying if this element represents a primitive number or not. */
  public boolean isNumber() {
    return value instanceof Number;
  }

  /** Provides check for verifying if this element represents a primitive string or not. */
  public boolean isString() {
    return value instanceof String;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Only an exact Primitive matches; any other class, even another JsonElement, is unequal.
    if (obj == null || obj.getClass() != Primitive.class) {
      return false;
    }
    Primitive that = (Primitive) obj;
    if (value == null) {
      return that.value == null;
    }

    // Integral values compare by value across box types, so Integer 1 equals Long 1L.
    if (isIntegral(this) && isIntegral(that)) {
      // Compare as BigInteger when either side is one, so values beyond the long range are not cut
      // down by longValue().
      if (value instanceof BigInteger || that.value instanceof BigInteger) {
        // Use BigInteger for large integers
        return getAsBigInteger().equals(that.getAsBigInteger());
      }
      return getAsNumber().longValue() == that.getAsNumber().longValue();
    }

    if (value instanceof Number && that.value instanceof Number) {
      if (value instanceof BigDecimal && that.value instanceof BigDecimal) {
        // compareTo ignores scale, so 1.0 and 1.00 are equal here, though BigDecimal.equals would
        // say no.
        return getAsBigDecimal().compareTo(that.getAsBigDecimal()) == 0;
      }
      // Other number mixes compare as doubles, so Integer 1 equals Double 1.0.
      double a = getAsDouble();
      double b = that.getAsDouble();
      // We use this method as it properly handles +0 == -0.
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Strings and booleans use plain equals; the string "1" never equals the number 1.
    return value.equals(that.value);
  }

  @Override
  public int hashCode() {
    if (value == null) {
      return 31;
    }

    long longHashCode;
    // Integral values hash their long value, so Integer 1 and Long 1L get the same hash, as equals
    // requires.
    if (isIntegral(this)) {
      longHashCode = getAsNumber().longValue();
    } else if (value instanceof Number) {
      longHashCode = Double.doubleToLongBits(getAsNumber().doubleValue());
    } else {
      return value.hashCode();
    }

    // Folds the 64 bits into 32, e.g. 1L gives 1.
    return (int) (longHashCode ^ (longHashCode >>> 32));
  }

  /** Returns the given value as a BigDecimal */
  public BigDecimal getAsBigDecimal() {
    // Anything but a BigDecimal goes through its getAsString form.
    return value instanceof BigDecimal
            ? (BigDecimal) value
            : NumberParser.parseBigDecimal(getAsString());
  }

  /** Returns the given value as a BigInteger */
  public BigInteger getAsBigInteger() {
    // Integral values go through longValue(); all others are parsed from getAsString.
    return value instanceof BigInteger
            ? (BigInteger) value
            : isIntegral(this)
                    ? BigInteger.valueOf(getAsNumber().longValue())
                    : NumberParser.parseBigInteger(getAsString());
  }

  /** Returns the given value as a boolean. */
  public boolean getAsBoolean() {
    // Non-booleans go through Boolean.parseBoolean, so only "true" in any case gives true; the
    // number 1 gives false.
    return isBoolean() ? (Boolean) value : Boolean.parseBoolean(getAsString());
  }

  /** Returns the given value as a double. */
  public double getAsDouble() {
    // A string or boolean goes through Double.parseDouble, which throws NumberFormatException
    // unless the text is numeric.
    return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }

  /** Returns the given value as a number. */
  public Number getAsNumber() {
    if (value instanceof Number) {
      return (Number) value;
    }
    if (value instanceof String) {
      // Strings are wrapped in a LazilyParsedNumber, not parsed at this point; booleans fall
      // through to the exception.
      return new LazilyParsedNumber((String) value);
    }
    throw new UnsupportedOperationException("Primitive is neither a number nor a string");
  }

  /** Returns the given value as string. */
  public String getAsString() {
    if (value instanceof String) {
      return (String) value;
    }
    if (isNumber()) {
      return getAsNumber().toString();
    }
    if (isBoolean()) {
      return ((Boolean) value).toString();
    }
    // The constructors accept only Boolean, Number or String, so no other type is expected here.
    throw new AssertionError("Unexpected value type: " + value.getClass());
  }

  /** Provides check for verifying if this element represents a boolean value. */
  public boolean isBoolean() {
    return value instanceof Boolean;
  }
}
