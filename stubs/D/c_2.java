// Stand-in for the camera library's future callback: hears how a future ended.
package D;

public interface c_2 {
    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
