package enums;

/**
 * Marks a list that holds the entries of one enum.
 */
public interface EnumListMarker {
}
