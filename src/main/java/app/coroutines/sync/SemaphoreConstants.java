/*
 * Holds a single shared marker object named NO_OWNER.
 */
package app.coroutines.sync;

public abstract class SemaphoreConstants {
	public static final r2.d_2 NO_OWNER = new r2.d_2(16, "NO_OWNER");
}
