/*
 * Completes a pending request's completion with a null result when run, after reading its intent's
 * action.
 */
package app;

final class CompleteRequestTask implements Runnable {
   private final ServiceRequestQueue.PendingRequest state;

   CompleteRequestTask(ServiceRequestQueue.PendingRequest request) {
      this.state = request;
   }

   @Override
   public final void run() {
      ServiceRequestQueue.PendingRequest request = this.state;
      request.intent.getAction();
      request.completion.trySetResult(null);
   }
}
