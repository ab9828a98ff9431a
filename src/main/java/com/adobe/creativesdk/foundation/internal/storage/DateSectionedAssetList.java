/*
 * Groups assets into date sections for display. populate wraps each resource in an AssetListItem
 * dated by its modification time, or by its creation time when that is missing. assignSections
 * then walks the items in order, appends header strings with matching short keys, and stamps each
 * item with its section index. populate finally buckets the items into the inherited sections
 * list. A header is considered only when an item's calendar day differs from the previous item's,
 * so items of the same period must arrive next to each other, as after a newest-first sort.
 */
package com.adobe.creativesdk.foundation.internal.storage;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.utils.ResourceUtils;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateSectionedAssetList extends SectionedAssetList
{

    /**
     * Parallel lists: sectionKeys.get(n) is the key for headers.get(n). Both are rebuilt on every
     * populate call.
     */
    private ArrayList sectionKeys;
    private ArrayList headers;

    private long daysBetween(Date anotherDate, Calendar cal)
    {
        Date d = cal.getTime();
        long diff = d.getTime() - anotherDate.getTime();
        // Counts whole days by truncating division of the millisecond gap. A date 36 hours ago
        // gives 1, one 23 hours ago gives 0, and a date after now gives zero or a negative count.
        return diff / (24 * 60 * 60 * 1000);
    }

    private String formatDate(String pattern, Date date)
    {
        String result;

        // A new formatter is built on each call with the default locale, so month names in headers
        // follow the device language.
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        result = formatter.format(date);

        return result;
    }


    // Called from populate below; assigns each item to a date section.
    private void assignSections(ArrayList items)
    {
        Calendar today = Calendar.getInstance();
        Locale.getDefault();
        TimeZone tz = today.getTimeZone();

        int currentYear = today.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based. Adding 1 keeps it comparable with the item months computed
        // the same way below.
        int currentMonth = today.get(Calendar.MONTH) + 1;
        int currentDay  = today.get(Calendar.DAY_OF_MONTH);

        // floorCalendar holds the date of the current item
        Calendar floorCalendar = today.getInstance();

        // -1 never equals a real date field, so the first dated item always enters the
        // header-selection block.
        int  lastDay = -1;
        int lastMonth = -1;
        int lastYear = -1;
        String lastKey = null;

        // Each relative header (this week, last week, this month) is emitted at most once per
        // call. Later items in that range add no header and join the last section.
        boolean didShowUpdatedThisWeek = false;
        boolean didShowUpdatedLastWeek = false;
        boolean didShowUpdatedThisMonth = false;

        int count = items.size();

        for (int i = 0; i < count; i++)
        {
            String header = null;
            String key = null;
            Date date;

            AssetListItem item = (AssetListItem)items.get(i);

            // Every undated item adds its own header and key. Three undated items therefore make
            // three one-item sections.
            if (item.date == null)
            {
                header = ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UNKNOWN_DATE);
                key = "U";

                headers.add(header);
                sectionKeys.add(key);

                item.rowInSection = sectionKeys.size() - 1;

                continue;
            }

            date = item.date;

            floorCalendar.setTime(date);

            int year = floorCalendar.get(Calendar.YEAR);
            int month = floorCalendar.get(Calendar.MONTH) + 1;
            int day = floorCalendar.get(Calendar.DAY_OF_MONTH);
            // Measured from the current moment rather than midnight. A future-dated item gives
            // zero or a negative count and lands in the this-week branch.
            long daysFromToday = daysBetween(date, today);

            if ((year != lastYear) || (month != lastMonth) || (day != lastDay))
            {

                if ((year == currentYear) && (month == currentMonth) && (day == currentDay))
                {
                    key = "TD";
                    header = ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_TODAY);
                }
                else if ((daysFromToday <= 6))
                {
                    if (!didShowUpdatedThisWeek)
                    {
                        key = "TW";
                        header = ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_THIS_WEEK);
                        didShowUpdatedThisWeek = true;
                    }
                }
                else if ((daysFromToday <= 13))
                {
                    if (!didShowUpdatedLastWeek)
                    {
                        key = "LW";
                        header = ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_LAST_WEEK);
                        didShowUpdatedLastWeek = true;
                    }
                }
                else if ((year == currentYear) && (month == currentMonth))
                {
                    // This month
                    if (!didShowUpdatedThisMonth)
                    {
                        key = "TM";
                        header = ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_THIS_MONTH);
                        didShowUpdatedThisMonth = true;
                    }
                }
                else if ((year == currentYear) && !formatDate("MM/yy", date).equals(lastKey))
                {
                    // The key is the two-digit month and year. It is compared with lastKey, so
                    // consecutive items of one month share a header.
                    key = formatDate("MM/yy", date);
                    header = String.format(ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_DATE), formatDate("MMMM yyyy", date).toUpperCase());
                }
                else if ((year != currentYear) && !formatDate("yy", date).equals(lastKey))
                {
                    key = formatDate("yy", date);
                    header = String.format(ResourceUtils.getString(R.string.IDS_CAPTION_COLLATION_UPDATED_DATE), formatDate("yyyy", date).toUpperCase());
                }

                lastDay = day;
                lastMonth = month;
                lastYear = year;
                // lastKey advances only when a new section starts, so the month and year checks
                // compare against the most recent section's key.
                if (key != null)
                    lastKey = key;

                if (header != null)
                    headers.add(header);

                // In every branch that sets a header, a key is set as well. This keeps headers and
                // sectionKeys the same length.
                if (key != null)
                    sectionKeys.add(key);
            }

            // The item belongs to the newest header. When no branch added one, for example a
            // second day within this week, the item joins the section opened earlier.
            item.rowInSection = headers.size() - 1;

        }
    }

    @Override
    public ArrayList getHeaders()
    {
        return headers;
    }

    /**
     *  Populates self with assets
     *
     * @param assetArrayList
     */
    @Override
    public boolean populate(ArrayList assetArrayList)
    {
        // State is reset before the null check. A null argument therefore leaves empty sections
        // and returns false.
        this.sectionKeys = new ArrayList();
        this.headers = new ArrayList();

        this.sections = new ArrayList();

        ArrayList items;

        if (assetArrayList == null)
            return false;

        items = new ArrayList();

        for(int i = 0; i < assetArrayList.size(); i++)
        {
            AdobeStorageResource asset = (AdobeStorageResource)assetArrayList.get(i);

            AssetListItem item = new AssetListItem();
            item.position = i;
            item.asset = asset;
            item.title = asset.getDescription();
            item.date = asset.getModificationDate();

            // If both dates are null, the item falls under an unknown-date header.
            if (asset.getModificationDate() == null)
               item.date = asset.getCreationDate();

            items.add(item);
        }

        // main part:  split up into the sections based on date

        assignSections(items);

        // Make bucket lists:
        int sectionCount = getHeaders().size();
        ArrayList sectionLists = new ArrayList();

        // One empty bucket is made per header, and rowInSection indexes directly into this list.
        for (int i = 0; i < sectionCount; i++)
        {
            ArrayList sectionList = new ArrayList ();
            sectionLists.add(sectionList);
        }

        // then iterate over items

        for (AssetListItem item : (ArrayList<AssetListItem>) items)
        {
            ArrayList destList = (ArrayList) sectionLists.get(item.rowInSection);

            destList.add(item);
        }

        //  transform into a list of arrays
        for (ArrayList sectionList : (ArrayList<ArrayList>) sectionLists)
        {
            ArrayList section = sectionList;

            sections.add(section);
        }

        return true;
    }
}
