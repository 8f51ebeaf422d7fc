/*
 * Page orientation choices: portrait or landscape.
 */
package printer;

public enum PrintOrientation {
    PORTRAIT,
    LANDSCAPE
}
