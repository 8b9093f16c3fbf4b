package app.survey.answers;

// Attribute id arrays; the int fields are indices into them
public final class AttrIds {
    /**
     * A single-entry array, so index 0 is the only valid index into it.
     */
    public static int[] primaryAttrIds = {2130970150};

    /**
     * Defaults to 0, the one valid index of primaryAttrIds; any other value throws
     * ArrayIndexOutOfBoundsException on access.
     */
    public static int primaryAttrId;
    public static int secondaryAttrId;

    public static int[] secondaryAttrIds = {2130970151};
}
