/*
 * Per-seat state for the seat picker, copied from a Seat bean when constructed: type string, row
 * and column indices, row and column names, and availability. Position and the selected flag do
 * not come from the bean; they start at 0 and false, and callers change them later with setPos and
 * setSeleced.
 */
package com.bririvio.main.movie.view.seat;

import com.bririvio.main.movie.bean.Seat;

public class SeatSelect {

	private String mType;
	/**
	 * Never set by the constructor, so it stays 0 until setPos is called.
	 */
	private int    mPos;

	private int     mColumnIndex;
	private int     mRowIndex;
	private boolean mIsAvailable;
	private boolean mIsSeleced;

	private String mRowName;	//	行别
	private String mColumnName;		//	列别

	public SeatSelect(Seat mSeat) {
		super();

		// The type is a plain string, the same kind of key that SeatSelectConfiguration maps to a
		// SeatType.
		setType(mSeat.getSeatType());

		//	列别
		setColumnIndex(mSeat.getSeatColumnIndex());
		//	行别
		setRowIndex(mSeat.getSeatRowIndex());

		//	是否可用
		if(mSeat.getIsSeatAvailable() == 0){
			// Only an availability value of exactly 0 marks the seat unavailable; any other value,
			// such as 1 or 2, counts as available.
			setAvailable(false);}
		else {setAvailable(true);}

		//	列别
		setColumnName(mSeat.getSeatColumnName());
		//	行别
		setRowName(mSeat.getSeatRowName());


	}

	public int getPos() {
		return mPos;
	}

	public void setPos(int mPos) {
		this.mPos = mPos;
	}

	public String getType() { return mType; }

	public void setType(String mType) {
		this.mType = mType;
	}

	public int getColumnIndex() {
		return mColumnIndex;
	}

	public void setColumnIndex(int mColumnIndex) {
		this.mColumnIndex = mColumnIndex;
	}

	public int getRowIndex() {
		return mRowIndex;
	}

	public void setRowIndex(int mRowIndex) {
		this.mRowIndex = mRowIndex;
	}

	public boolean isAvailable() {
		return mIsAvailable;
	}

	public void setAvailable(boolean mIsAvailable) {
		this.mIsAvailable = mIsAvailable;
	}

	public boolean isSeleced() {
		return mIsSeleced;
	}

	public void setSeleced(boolean mIsSeleced) {
		this.mIsSeleced = mIsSeleced;
	}

	public String getRowName() {
		return mRowName;
	}

	public void setRowName(String mRowName) {
		this.mRowName = mRowName;
	}

	public String getColumnName() {
		return mColumnName;
	}

	public void setColumnName(String mColumnName) {
		this.mColumnName = mColumnName;
	}

	
}
