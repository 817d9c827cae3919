/*
 * Receives either a failure signal with no details or a BaseBean result.
 */
package cynemex.ride.base;

public interface ResponseCallback {

    public abstract void getFail();

    public abstract void getResponse(BaseBean baseBean);

}
