/*
 * Constant intent action and extra names for asking a file manager to pick a file or directory.
 */
package global.buss.logics;

public final class FileManagerIntents {
	public static final String ACTION_PICK_FILE = "org.openintents.action.PICK_FILE";
	public static final String ACTION_PICK_DIRECTORY = "org.openintents.action.PICK_DIRECTORY";

	public static final String EXTRA_TITLE = "org.openintents.extra.TITLE";
	public static final String EXTRA_BUTTON_TEXT = "org.openintents.extra.BUTTON_TEXT";
}
