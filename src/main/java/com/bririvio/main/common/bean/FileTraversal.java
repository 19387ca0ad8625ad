/*
 * One local image folder: its name and the paths of the images in it. It is Parcelable so a whole
 * folder can travel in an Intent. writeToParcel and createFromParcel must keep the same order,
 * name first and then the path list.
 */
package com.bririvio.main.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地相册：一个文件夹及其中的图片
 */
public class FileTraversal implements Parcelable {

	public String filename; // 文件夹名
	public List<String> filecontent = new ArrayList<String>(); // 图片路径

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filename);
		dest.writeStringList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversal> CREATOR = new Parcelable.Creator<FileTraversal>() {

		@Override
		public FileTraversal createFromParcel(Parcel source) {
			FileTraversal ft = new FileTraversal();
			ft.filename = source.readString();
			// Fills the list created by the field initializer rather than a new one, so a rebuilt
			// object always has a non-null list.
			source.readStringList(ft.filecontent);
			return ft;
		}

		@Override
		public FileTraversal[] newArray(int size) {
			return new FileTraversal[size];
		}
	};
}
