/*
 * Declares the contract for turning an album name into the directory where that album's files go.
 */
package cn.evranor.dealer.util;

import java.io.File;

public abstract class AlbumStorageDirFactory {
	public abstract File getAlbumStorageDir(String albumName);
}
