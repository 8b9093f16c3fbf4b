package json;

/**
 * Reflection filter allowing to exclude classes from using reflection based serialization/deserialization.
 */
public interface ReflectionFilter {

  /**
   * Policy result for a given class.
   * @see #ALLOW
   * @see #BLOCK_INACCESSIBLE
   * @see #BLOCK_ALL
   * @see #INDECISIVE
   */
  enum FilterResult {
    /**
     *  Allow full reflection
     */
    ALLOW,
    /**
     * Denotes that this filter has no specific policy for the class.
     */
    INDECISIVE,
    /**
     * Only block inaccessible fields for reflection.
     */
    BLOCK_INACCESSIBLE,
    /**
     * Disallow reflection of the class completely.
     */
    BLOCK_ALL
  }

  /**
   * Checks the supplied class.
   *
   * @param clazz Class to check
   * @return resolved result as an enum.
   */
  FilterResult check(Class<?> clazz);
  
}
