/*
 * Describes a media lookup as a QueryType plus either a start date, a start and end date, or a
 * search id, and sends it between Android components as a Parcelable. writeToParcel flattens it
 * into four string slots: type name, start date, end date and search id. The Parcel constructor
 * reads that same layout back and uses the type to decide which slots to parse. isValid checks
 * that date-based types carry the dates they need before the query is run.
 */
package com.torbetix.lyve.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;

public class Query implements Parcelable {

	private final String TAG = LyveLog.makeTag(Query.class);

	QueryType mType;
	Long mDate;
	Long mEndDate;
	/**
	 * Starts at zero rather than null, so getSearchId returns 0 until setSearchId is called.
	 */
	Long mSearchId = 0l;

	/**
	 * Both dates stay null with this constructor, so isValid returns false for ByDay, ByYear and
	 * ByDateRange.
	 */
	public Query(QueryType type) {
		Log.d(TAG, "C'tor type="+type);
		mType = type;
	}

	public Query(QueryType type, Long date) {
		mType = type;
		mDate = date;
	}

	public Query(QueryType type, Long date, Long endDate) {
		mType = type;
		mDate = date;
		mEndDate = endDate;
	}

	/**
	 * The slot layout must match writeToParcel. Only the slots the type uses are parsed, because
	 * unused slots hold "" and Long.valueOf would throw on them. Types outside the switch keep
	 * null dates and a search id of 0. QueryType.valueOf throws if slot 0 names no enum constant.
	 */
	public Query(Parcel parcel) {
		String[] data = new String[4];
		parcel.readStringArray(data);
		mType = QueryType.valueOf(data[0]);
		switch (mType) {
		case ByDay:
		case ByYear:
			mDate = Long.valueOf(data[1]);
			break;
		case ByDateRange:
			mDate = Long.valueOf(data[1]);
			mEndDate = Long.valueOf(data[2]);
			break;
		case Tagged:
		case InEvent:{
			mSearchId = Long.valueOf(data[3]);
			Log.d(TAG, "Query(parcel) mType="+mType+", mSearchId="+mSearchId);
			break;
		}
		}		
	}

	/**
	 * Compares the type and the start date, treating two nulls as equal. The end date is compared
	 * only for ByDateRange, and the search id is never compared, so two Tagged queries with
	 * different ids compare equal.
	 */
	public boolean equals(Query query) {
		boolean dateEquals = mType == query.getType()
				&& (mDate == null ? query.getDate() == null : mDate.equals(query.getDate()));
		if (mType == QueryType.ByDateRange) {
			return dateEquals && mEndDate.equals(query.getEndDate());
		} else {
			return dateEquals;
		}
	}

	//check to make sure we have enough info to perform query based on type
	public boolean isValid() {
		if (getType() != null) {
			switch (getType()) {
			case ByDay:
				if (getDate() == null) return false;
				break;
			case ByYear:
				if (getDate() == null) return false;
				break;
			case ByDateRange:
				if (getDate() == null || getEndDate() == null) return false;
				break;
			default:
				break;
			}
		} else {
			return false;
		}

		return true;
	}

	public QueryType getType() {
		return mType;
	}

	public Long getDate() {
		return mDate;
	}

	public Long getEndDate() {
		return mEndDate;
	}

	public Long getSearchId() {
		Log.d(TAG, "getSearchId() : "+mSearchId);
		return mSearchId;
	}

	public void setSearchId(Long id) {
		Log.d(TAG, "setSearchId() : "+id);
		mSearchId = id;		
	}

	public String toString() {
		String date, end;
		// A null or zero date prints as an empty string rather than as a formatted epoch date.
		date = (mDate == null || mDate == 0l) ? "" : DateUtils.getShortDate(mDate);
		end = (mEndDate == null || mEndDate == 0l) ? "" : DateUtils.getShortDate(mEndDate);
		return "type: "+mType.name()+" date: "+date+" end date: "+end+" searchId:"+mSearchId;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		String[] data;
		// Every branch builds exactly four strings, because the Parcel constructor allocates new
		// String[4]; for example, ByDay with date 1000 becomes {"ByDay","1000","","0"}.
		switch (mType) {
		case ByDay:
		case ByYear:
			data = new String[] {mType.name(), String.valueOf(mDate),  "", "0" };
			break;
		case ByDateRange:
			data = new String[] {mType.name(), String.valueOf(mDate),  String.valueOf(mEndDate), "0" };
			break;
		case InEvent:
		case Tagged: {
			data = new String[] { mType.name(), "", "", String.valueOf(mSearchId) };
			Log.d(TAG, "writeToParcel() mSearchId="+mSearchId);
			break;
		}
		// Types without parameters still write four slots, and on reading they keep default field
		// values.
		default:
			data = new String[] {mType.name(), "", "", "0" };
		}               
		parcel.writeStringArray(data);
	}

	/**
	 * Android looks up this static field to rebuild Query objects from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Query createFromParcel(Parcel in) {
			return new Query(in);
		}

		public Query[] newArray(int size) {
			return new Query[size];
		}
	};

	/**
	 * Constants travel through a parcel by name(), so the reading side must have a constant with
	 * exactly the same name.
	 */
	public enum QueryType {
		ByDistinctYear,
		ByDistinctDay,
		ByYear,
		ByDay,
		AllVideos,
		AllPhotos,
		AllContent,
		Favorites,
		Recent,
		ByDateRange,
		DejaVu,
		Tags,
		Tagged,
		Events,
		InEvent,
		LocalBackup,
		BackupActionRequired,
	}

}
