/*
 * Three strictness levels, declared in the order LENIENT, LEGACY_STRICT, STRICT.
 */
package json;

public enum Strictness {
	
	LENIENT,
	
	LEGACY_STRICT,
	
	STRICT,
}
