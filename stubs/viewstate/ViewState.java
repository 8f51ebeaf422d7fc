// Stand-in for the play-services lifecycle helper of a hosted view: holds the view's delegate once it is made.
package viewstate;

public class ViewState {
    /** The view's delegate; null until it has been made. */
    public Object delegate;
}
