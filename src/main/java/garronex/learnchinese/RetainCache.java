package garronex.learnchinese;

/**
 * One process-wide holder of the image Cache, so screens reuse it instead of rebuilding it.
 */
public class RetainCache {
	private static RetainCache sRetainCache;
	public Cache mRetainedCache;

	/**
	 * synchronized, so two threads cannot each create their own holder.
	 */
	public static synchronized RetainCache getOrCreateRetainableCache() {
		if (sRetainCache == null) {
			sRetainCache = new RetainCache();
		}
		return sRetainCache;
	}
}
