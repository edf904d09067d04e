/*
 * Single-method callback that is handed a ResultData through onResult.
 */
package o;

public interface ResultCallback {
    void onResult(ResultData resultData);
}
