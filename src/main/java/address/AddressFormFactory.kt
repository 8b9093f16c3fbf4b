/*
 * Turns a list of UserProvider field descriptions into address form elements for one country.
 * buildAddressElements drops sorting-code fields, dependent-locality fields and fields without a
 * type, and toElement resolves each remaining field's label, keyboard and optional flag.
 * createElementForField then picks a dropdown or a text field, giving postal codes their own spec
 * and normalizer. groupIntoRows pairs consecutive name fields into one row.
 */
package address

import elements.AddressElement
import elements.DropdownController
import elements.DropdownElement
import elements.FieldSpec
import elements.FormElement
import elements.LeadService
import app.checkout2.PathKey
import elements.PostalCodeSpec
import elements.RowController
import elements.RowElement
import elements.SimpleElement
import elements.TextFieldController
import elements.TextSpec
import input.KeyboardTypes
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import postal.PostalCodeNormalizer
import app.resolvable.ResolvableString
import resolvable.identifierWithTransforms
import resolvable.literal

/**
 * Shared Json instance; configureJson makes decoding skip keys the target class does not declare
 * instead of failing.
 */
val json: Json = Json { configureJson(this) }

/**
 * Keeps input order, merging each pair of consecutive name fields into a RowElement with a fresh
 * random identifier. Example: [name, fullName, city] gives a row at index 0, a null placeholder at
 * index 1, then city, so the result is [row(name, fullName), city].
 */
private fun groupIntoRows(
    countryAddressElements: List<AddressElement>
): List<FormElement> {
    var result: List<FormElement?> = emptyList()
    countryAddressElements.forEachIndexed { index, element ->
        val nextIndex = index + 1
        val nextElement = countryAddressElements.getOrNull(nextIndex)
        if (nextElement != null && areAdjacentImmediateFields(element, nextElement)) {
            val fields = listOf(element, nextElement)
            result = result + RowElement(
                identifier = PathKey.fromString("row_${UUID.randomUUID().leastSignificantBits}"),
                fields = fields,
                controller = RowController(fields = fields)
            )
        } else {
            // The second field of a row was already added with the row, so it is skipped here
            val isPreviousARow = result.lastOrNull() is RowElement
            if (!isPreviousARow) {
                result = result + element
            } else {
                // The null placeholder makes lastOrNull stop being a RowElement, so the element
                // after the skipped one is added normally; filterNotNull drops the placeholder at
                // the end.
                result = result + null
            }
        }
    }

    return result.filterNotNull()
}

private fun configureJson(jsonBuilder: JsonBuilder) {
    jsonBuilder.ignoreUnknownKeys = true
}

/**
 * The text controller gets a normalizer only for PostalCode fields, and every field type except
 * AdministrativeArea becomes a SimpleElement.
 */
private fun FieldType.createElementForField(
    identifierSpec: PathKey,
    label: Int,
    capitalization: Int,
    keyboardType: Int,
    countryCode: String,
    showOptionalLabel: Boolean
): AddressElement {
    val textFieldController = TextFieldController(
        textFieldConfig = createTextFieldSpec(
            label = label,
            capitalization = capitalization,
            keyboardType = keyboardType,
            countryCode = countryCode,
            optional = showOptionalLabel
        ),
        normalizePostalCode = getPostalCodeNormalizer()
    )

    return when (this) {
        FieldType.AdministrativeArea -> {
            // Only CA and US get a dropdown, each backed by its own LeadService area type; any
            // other country keeps a free-text administrative area.
            if (countryCode in listOf("CA", "US")) {
                val leadServiceAreaType = when (countryCode) {
                    "CA" -> LeadService.AreaType.Canada()
                    "US" -> LeadService.AreaType.Us()
                    else -> throw IllegalArgumentException()
                }
                DropdownElement(
                    identifier = identifierSpec,
                    controller = DropdownController(LeadService(areaType = leadServiceAreaType))
                )
            } else {
                SimpleElement(
                    identifier = identifierSpec,
                    controller = textFieldController
                )
            }
        }

        else -> SimpleElement(
            identifier = identifierSpec,
            controller = textFieldController
        )
    }
}

/**
 * PostalCode fields get a PostalCodeSpec that takes the country code but not capitalization or
 * keyboard; every other type gets a TextSpec with both. Both carry the label through
 * identifierWithTransforms.
 */
private fun FieldType.createTextFieldSpec(
    label: Int,
    capitalization: Int,
    keyboardType: Int,
    countryCode: String,
    optional: Boolean
): FieldSpec {
    return when (this) {
        FieldType.PostalCode -> PostalCodeSpec(
            identifier = identifierWithTransforms(label),
            countryCode = countryCode,
            optional = optional
        )

        else -> TextSpec(
            identifier = identifierWithTransforms(label),
            capitalization = capitalization,
            keyboard = keyboardType,
            optional = optional
        )
    }
}

private fun FieldType.getPostalCodeNormalizer(): ((String) -> ResolvableString)? {
    return when (this) {
        FieldType.PostalCode -> ::normalizePostalCode
        else -> null
    }
}

/**
 * Wraps the normalized code as a literal ResolvableString, the return type the controller's
 * normalizer function requires.
 */
private fun normalizePostalCode(it: String): ResolvableString {
    val normalized = PostalCodeNormalizer.normalize(it)
    return literal(normalized)
}

/**
 * Elements come out in input order for countryCode, with fields whose type is null dropped rather
 * than failing.
 */
fun List<UserProvider>.buildAddressElements(
    countryCode: String
): List<FormElement> {
    val filteredFields = filterNot {
        it.type == FieldType.SortingCode || it.type == FieldType.DependentLocality
    }
    val countryAddressElements = filteredFields.mapNotNull { field ->
        field.type?.let { fieldType ->
            field.toElement(countryCode, fieldType)
        }
    }
    return groupIntoRows(countryAddressElements)
}

private fun areAdjacentImmediateFields(element1: AddressElement, element2: AddressElement): Boolean {
    return (isNameField(element1.identifier) && isNameField(element2.identifier))
}

private fun isNameField(identifierSpec: PathKey) =
    identifierSpec == PathKey.nameKey() || identifierSpec == PathKey.fullNameKey()

private fun UserProvider.toElement(
    countryCode: String,
    fieldType: FieldType
): AddressElement? {
    // A schema label override wins; a missing schema or override falls back to the field type's
    // default label.
    val label =
        this.schema?.labelOverride?.label ?: fieldType.defaultLabel
    val capitalization = fieldType.capitalization
    val keyboardType = resolveInputType(this.schema)

    val controller = fieldType.createElementForField(
        label = label,
        capitalization = capitalization,
        keyboardType = keyboardType,
        countryCode = countryCode,
        showOptionalLabel = !this.required,
        identifierSpec = fieldType.identifierSpec
    )
    return controller
}

/**
 * The alternate keyboard is used only when usesAlternateKeyboard is explicitly true; a null
 * schema, a null flag or false gives the standard keyboard.
 */
private fun resolveInputType(fieldSchema: FieldSchema?): Int {
    return when (fieldSchema?.usesAlternateKeyboard) {
        true -> KeyboardTypes.alternate()
        else -> KeyboardTypes.standard()
    }
}
