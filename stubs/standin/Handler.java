// Stand-in for the scheme's server, written for this project from the app's calls: one endpoint.
package standin;

/** Answers one request with the reply body; a handler that answers other than XML sets request.replyType. */
public interface Handler {
	String handle(Request request) throws Exception;
}
