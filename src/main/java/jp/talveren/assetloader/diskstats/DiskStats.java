/*
 * Reports the total, free and used space, in megabytes, of the filesystem holding the given path,
 * using Android's StatFs. Each getter builds a fresh StatFs through getStats(). When the path is
 * rejected, every getter returns -1.
 */
package jp.talveren.assetloader.diskstats;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.StatFs;

@TargetApi(18)
public class DiskStats {

	private String path;

	public DiskStats(String path) {
		this.path = path;
	}

	public long getTotalMemory() {
		StatFs stats = getStats();
		return totalMegabytes(stats);
	}

	public long getFreeMemory() {
		StatFs stats = getStats();
		return freeMegabytes(stats);
	}

	public long getBusyMemory() {

		StatFs stats = getStats();
		if (stats != null) {
			return (totalMegabytes(stats) - freeMegabytes(stats));
		} else {
			return -1;
		}
	}

	private long totalMegabytes(StatFs stats) {
		if (stats != null) {
			if (Build.VERSION.SDK_INT >= 18) {
				return (int) (stats.getTotalBytes() / 1024 / 1024);
			} else {
				// The cast to long comes before the multiply, so 1,000,000 blocks × 4096 bytes =
				// 4,096,000,000 does not overflow; the result is 3906 MB.
				return (long) stats.getBlockCount() * stats.getBlockSize() / 1024 / 1024;
			}
		} else {
			return -1;
		}
	}

	private long freeMegabytes(StatFs stats) {
		if (stats != null) {
			if (Build.VERSION.SDK_INT >= 18) {
				return (int) (stats.getFreeBytes() / 1024 / 1024);
			} else {
				return (long) stats.getAvailableBlocks() * stats.getBlockSize() / 1024 / 1024;
			}
		} else {
			return -1;
		}
	}

	/**
	 * The StatFs constructor throws IllegalArgumentException for an unusable path. The null
	 * returned here becomes -1 in the callers.
	 */
	protected StatFs getStats() {
		try {
			return new StatFs(path);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
