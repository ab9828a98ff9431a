package com.torbetix.agentlib;

import com.torbetix.agentlib.Mobject.CategoryFlags;
import com.torbetix.agentlib.Mobject.DatePart;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject.FilterFlags;
import com.torbetix.agentlib.Mobject.LocalityFlags;

import java.util.EnumSet;
import java.util.List;

/**
 * A class that provides functionality for browsing the catalog.
 */
@Deprecated
 public class CatalogBrowser {
	/** Singleton instance of the catalog browser */
	private static CatalogBrowser sInstance  = new CatalogBrowser();
	
	// Row limit passed to native code when no limit is wanted.
	private static long NO_LIMIT             = -1;
	/**
	 * The product 3 * 24 * 60 * 60 * 1000 is computed in int arithmetic and only then widened to
	 * long. It equals 259,200,000 ms, well under Integer.MAX_VALUE (2,147,483,647). A day count of
	 * 25 or more would pass that limit and wrap before widening, unless one factor is written as a
	 * long literal.
	 */
	private static long DEFAULT_RECENT_RANGE = 3 * 24 * 60 * 60 * 1000; /* 3 days, in ms */

	/**
	 * Allow CatalogBrowser to be obtained only using {@link CatalogBrowser#getInstance}.
	 */
	private CatalogBrowser() {};

	/**
	 * The instance is created eagerly when the class loads, and the constructor is private, so
	 * this is the only way to obtain one. The instance holds no fields; every query delegates to a
	 * static native method.
	 */
	static CatalogBrowser getInstance() {
		return sInstance;
	}
	
	/**
	 * Counts how many Mobjects are in the catalog, within the categories given.
	 *
	 * @param categories
	 *             Categories to be counted
	 *
	 * @return number of Mobjects in that category (in any locality)
	 */
	public long countMobjects(EnumSet<CategoryFlags> categories) {
		// Counts in every locality with no filter. This gives the same masks as passing
		// EnumSet.of(LocalityFlags.ANY) and EnumSet.of(FilterFlags.NONE) to the three-argument
		// form.
		return countMobjects(categories, EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE));
	}

	/**
	 * Counts how many Mobjects are in the catalog. The kind of Mobjects counted is controlled by the
	 * {@code categories}, {@code localities}, and {@code filters} parameters.
	 *
	 * @param categories
	 *             Categories to be counted
	 * @param localities
	 *             Localities to filter by
	 * @param filters
	 *             Filters to be applied to mobjects
	 *
	 * @return number of Mobjects in that category
	 */
	public long countMobjects(EnumSet<CategoryFlags> categories,
			                      EnumSet<LocalityFlags> localities,
			                      EnumSet<FilterFlags> filters) {
		// Each mask starts from its base constant and ORs in every member of the set. An empty set
		// sends just the base value. Because OR is order-independent and an EnumSet holds no
		// duplicates, iteration order never changes the result. A null set throws
		// NullPointerException at the for-each.
		long categoryFlags = CategoryFlags.NONE.getValue();
		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}
		// The base value for localities is LocalityFlags.ANY rather than 0, so ANY's bits are
		// present in every locality mask this class sends, even when the caller passes other
		// localities.
		long localityFlags = LocalityFlags.ANY.getValue();
		for (LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}
		// Filters start from FilterFlags.NONE's value, so an empty filter set and
		// EnumSet.of(FilterFlags.NONE) produce the same mask.
		long filterFlags = FilterFlags.NONE.getValue();
		for(FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}
		// The count is returned as the native long without further checks.
		return nativeCountMobjects(categoryFlags, localityFlags, filterFlags);
	}

	/**
	 * Gets all {@link Mobject} fields, of the types specified on a {@link ALCursor}
	 * with all fields of those fill flags, in the categories listed.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getAllMobjects(EnumSet<FieldFlags> fields,
			                           EnumSet<CategoryFlags> categories,
			                           QuerySort sort) {
		// -1 is the documented no-limit value. Locality and filter default to ANY and NONE.
		return getAllMobjects(fields, categories, EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, -1);
	}

	/**
	 * Gets the first {@code limit} {@link Mobject} fields, of the types specified on a {@link ALCursor}
	 * with all fields of those fill flags, in the categories listed.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             Maximum number of rows that should be returned in the cursor. Use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getAllMobjects(EnumSet<FieldFlags> fields,
			                           EnumSet<CategoryFlags> categories,
			                           QuerySort sort,
			                           long limit) {
		// Same defaults as the three-argument overload, but the caller's limit is forwarded
		// unchanged.
		return getAllMobjects(fields, categories, EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, limit);
	}

	/**
	 * Gets all {@link Mobject} fields, of the types specified on a {@link ALCursor} with all fields of those
	 * fill flags, in the categories listed.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             Maximum number of rows that should be returned in the cursor. Use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getAllMobjects(EnumSet<FieldFlags> fields,
			                           EnumSet<CategoryFlags> categories,
			                           EnumSet<LocalityFlags> localities,
			                           QuerySort sort,
			                           long limit) {
		// Only the filter is defaulted, to NONE; localities and limit come from the caller.
		return getAllMobjects(fields, categories, localities, EnumSet.of(FilterFlags.NONE), sort, limit);
	}

	/**
	 * Gets all {@link Mobject} fields, of the types specified on a {@link ALCursor} with all fields of those
	 * fill flags, in the categories listed.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getAllMobjects(EnumSet<FieldFlags> fields,
			                           EnumSet<CategoryFlags> categories,
			                           EnumSet<FilterFlags> filters,
			                           QuerySort sort) {
		// Only locality and limit are defaulted, to ANY and -1; the caller's filters are kept.
		return getAllMobjects(fields, categories, EnumSet.of(LocalityFlags.ANY), filters, sort, -1);
	}

	/**
	 * Gets all {@link Mobject} fields, of the types specified on a {@link ALCursor} with all fields of those
	 * fill flags, in the categories listed.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             Maximum number of rows that should be returned in the cursor. Use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getAllMobjects(EnumSet<FieldFlags> fields,
			                           EnumSet<CategoryFlags> categories,
			                           EnumSet<LocalityFlags> localities,
			                           EnumSet<FilterFlags> filters,
			                           QuerySort sort,
			                           long limit) {
		// Unlike the other masks, the field mask starts at 0, so an empty field set reaches native
		// code as 0 rather than as any named FieldFlags value.
		long fieldFlags = 0;
		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}

		long categoryFlags = CategoryFlags.NONE.getValue();
		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		long filterFlags = FilterFlags.NONE.getValue();
		for (FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		long localityFlags = LocalityFlags.ANY.getValue();
		for (LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}

		// QuerySort supplies its sort fields and directions as two separate arrays, passed side by
		// side. A null sort throws NullPointerException here, after all the masks have been built.
		return nativeGetAllMobjects(
				fieldFlags,
				categoryFlags,
				localityFlags,
				filterFlags,
				sort.getFieldArray(),
				sort.getDirectionArray(),
				limit);
	}

	/**
	 * Gets summary descriptions of any new content available for display.
	 *
	 * @return ALCursor containing the digest summary
	 */
	public ALCursor getDigestSummary() {
		// Takes no filters, so what the digest contains is decided entirely by native code.
		return nativeGetDigestSummary();
	}

	/**
	 * Gets content associated with a discovery, provided a discovery identifier.
	 *
	 * @param manualDiscoveryId identifier of the discovery
	 * @param lastChange lastChange marker to be used if polling, or null for Long.MIN_VALUE
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             maximum number of rows that should be returned in the cursor, use -1 for
	 *             no limit
	 *
	 * @return ALCursor containing requested fields from mobjects of the discovery
	 */
	public ALCursor getDiscoveryMobjects(long manualDiscoveryId,
			                                 Long lastChange,
			                                 EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 EnumSet<LocalityFlags> localities,
			                                 QuerySort sort,
			                                 long limit) {
		// Filters default to NONE. Every other argument, including a null lastChange, is passed on
		// for the full overload to handle.
		return getDiscoveryMobjects(
				manualDiscoveryId,
				lastChange,
				fields,
				categories,
				localities,
				EnumSet.of(FilterFlags.NONE),
				sort,
				limit);
	}

	/**
	 * Gets content associated with a discovery, provided a discovery identifier.
	 *
	 * @param manualDiscoveryId identifier of the discovery
	 * @param lastChange lastChange marker to be used if polling, or null for Long.MIN_VALUE
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 * @return ALCursor containing requested fields from mobjects of the discovery
	 */
	public ALCursor getDiscoveryMobjects(long manualDiscoveryId,
			                                 Long lastChange,
			                                 EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 EnumSet<LocalityFlags> localities,
			                                 EnumSet<FilterFlags> filters,
			                                 QuerySort sort,
			                                 long limit) {
		// Masks are seeded the same way as elsewhere: categories from NONE, filters from NONE,
		// fields from 0 and locality from ANY. lastChangeValue stays at Long.MIN_VALUE unless a
		// marker is given.
		long categoryFlags = CategoryFlags.NONE.getValue();
		long filterFlags = FilterFlags.NONE.getValue();
		long fieldFlags = 0;
		long[] fieldSorts;
		long[] directionSorts;
		long lastChangeValue = Long.MIN_VALUE;
		long localityFlags = LocalityFlags.ANY.getValue();

		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		for (FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}

		fieldSorts = sort.getFieldArray();
		directionSorts = sort.getDirectionArray();

		// A null lastChange leaves lastChangeValue at Long.MIN_VALUE, so native code always gets a
		// concrete marker. The (long) cast unboxes the Long, which is only reached after the null
		// check, so it cannot throw here.
		if (lastChange != null) {
			lastChangeValue = (long) lastChange;
		}

		for (LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}

		return nativeGetDiscoveryMobjects(
				manualDiscoveryId, lastChangeValue, fieldFlags, categoryFlags, localityFlags,
				filterFlags, fieldSorts, directionSorts, limit);
	}

	/**
	 * Gets summary descriptions of the content of a discovery.
	 *
	 * @param manualDiscoveryId identifier of the discovery
	 * @param lastChange lastChange marker to be used if polling, or null for Long.MIN_VALUE
	 *
	 * @return ALCursor containing the discovery summary
	 */
	public ALCursor getDiscoverySummary(long manualDiscoveryId, Long lastChange) {
		long lastChangeValue = Long.MIN_VALUE;

		// Same null rule as getDiscoveryMobjects: null becomes Long.MIN_VALUE. A caller that
		// passes Long.MIN_VALUE explicitly is treated exactly like one that passes null.
		if (lastChange != null)
			lastChangeValue = (long) lastChange;

		return nativeGetDiscoverySummary(manualDiscoveryId, lastChangeValue);
	}

	/**
	 * Gets a cursor on the part of a date specified in {@code datePart}, which contains a list of
	 * the distinct values available in the catalog for the mobjects in the categories given.
	 *
	 * @param datePart portion of a date to be retrieved in the returned cursor
	 * @param dateField the date field of the mobjects to be used
	 * @param categories category flags, specifying which Mobject types should be returned by
	 *            the cursor
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor containing distinct date parts matching the categories
	 */
	public ALCursor getDistinctDateParts(DatePart datePart,
			                                 FieldFlags dateField,
			                                 EnumSet<CategoryFlags> categories,
			                                 QuerySort sort) {
		// Defaults to ANY locality, NONE filter and -1 for no limit.
		return getDistinctDateParts(datePart, dateField, categories,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, -1);
	}

	/**
	 * Gets a cursor on the part of a date specified in {@code datePart}, which contains a list of
	 * the distinct values available in the catalog for the mobjects in the categories given.
	 *
	 * @param datePart portion of a date to be retrieved in the returned cursor
	 * @param dateField the date field of the mobjects to be used
	 * @param categories category flags, specifying which Mobject types should be returned by the
	 *            cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             limit maximum number of rows that should be returned in the cursor, use -1 for
	 *            no limit
	 *
	 * @return ALCursor containing distinct date parts matching the categories
	 */
	public ALCursor getDistinctDateParts(DatePart datePart,
			                                 FieldFlags dateField,
			                                 EnumSet<CategoryFlags> categories,
			                                 EnumSet<LocalityFlags> localities,
			                                 EnumSet<FilterFlags> filters,
			                                 QuerySort sort,
			                                 long limit) {
		long categoryFlags = CategoryFlags.NONE.getValue();
		long filterFlags = FilterFlags.NONE.getValue();
		long localityFlags = LocalityFlags.ANY.getValue();
		long[] fieldSorts;
		long[] directionSorts;

		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		for (FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		for (LocalityFlags flag : localities) {
			localityFlags |= flag.getValue();
		}

		fieldSorts = sort.getFieldArray();
		directionSorts = sort.getDirectionArray();

		// datePart and dateField are unwrapped with getValue(). A null value for either throws
		// NullPointerException before the native call.
		return nativeGetDistinctDateParts(datePart.getValue(), dateField.getValue(),
				categoryFlags, localityFlags, filterFlags, fieldSorts, directionSorts, limit);
	}

	/**
	 * Gets {@link Mobject} fields for all items flagged as favorites.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getFavoritedMobjects(EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories) {
		// These overloads take no sort, so a new QuerySort is supplied. The resulting order is
		// whatever a default-constructed QuerySort produces.
		return getFavoritedMobjects(fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), -1);
	}

	/**
	 * Gets {@link Mobject} fields for all items flagged as favorites.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param limit
	 *             maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getFavoritedMobjects(EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 long limit) {
		// Same defaults as the two-argument overload, but the caller's limit is kept.
		return getFavoritedMobjects(fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), limit);
	}

	/**
	 * Gets {@link Mobject} fields for all items flagged as favorites.
	 *
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 * @param categories category flags, specifying which Mobject types should be returned by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getFavoritedMobjects(EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 EnumSet<LocalityFlags> localities,
			                                 EnumSet<FilterFlags> filters,
			                                 QuerySort sort,
			                                 long limit) {
		// Seeds: fields from 0, categories from NONE, locality from ANY and filters from NONE.
		long fieldFlags = 0;
		long categoryFlags = CategoryFlags.NONE.getValue();
		long localityFlags = LocalityFlags.ANY.getValue();
		long filterFlags = FilterFlags.NONE.getValue();

		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}
		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}
		for (LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}
		for (FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		return nativeGetFavoritedMobjects(fieldFlags, categoryFlags, localityFlags,
				filterFlags, sort.getFieldArray(), sort.getDirectionArray(), limit);
	}

	/**
	 * Get a Mobject given a catalog id, loading all its fields.
	 *
	 * @param catalogId id of mobject to find in the catalog
	 *
	 * @return Mobject with the given catalog id
	 */
	public Mobject getMobjectByCatalogId(long catalogId) {
		// This builds a one-element set so the call goes through the set-folding overload. The
		// result is ALL's value, matching what getMobjectByIdentity(String) passes directly.
		return getMobjectByCatalogId(catalogId, EnumSet.of(FieldFlags.ALL));
	}

	/**
	 * Get a Mobject given a catalog id, loading the fields indicated.
	 *
	 * @param catalogId id of mobject to find in the catalog
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 *
	 * @return Mobject with the given catalog id
	 */
	public Mobject getMobjectByCatalogId(long catalogId, EnumSet<FieldFlags> fields) {
		// This starts at 0, so an empty field set requests a mask of 0. Passing
		// EnumSet.of(FieldFlags.ALL) gives ALL's value, which is what the single-argument overload
		// uses.
		long flagSet = 0;
		for (FieldFlags flag: fields) {
			flagSet |= flag.getValue();
		}

		return nativeGetMobjectByCatalogId(catalogId, flagSet);
	}

	/**
	 * Find a Mobject in the catalog by its identity, loading all its fields.
	 *
	 * @param identity identity of the object desired
	 *
	 * @return Mobject with the given identity
	 */
	public Mobject getMobjectByIdentity(String identity) {
		// This passes ALL's value directly instead of building a set. It yields the same mask that
		// getMobjectByIdentity(identity, EnumSet.of(FieldFlags.ALL)) would compute.
		return nativeGetMobjectByIdentity(identity, FieldFlags.ALL.getValue());
	}

	/**
	 * Find a Mobject in the catalog by its identity, loading the fields indicated.
	 *
	 * @param identity identity of the object desired
	 * @param fields field flags, specifying which fields on the mobject should be loaded
	 *
	 * @return Mobject with the given identity
	 */
	public Mobject getMobjectByIdentity(String identity, EnumSet<FieldFlags> fields) {
		// Same folding as getMobjectByCatalogId: start at 0 and OR each requested field, so an
		// empty set sends 0.
		long flagSet = 0;
		for (FieldFlags flag: fields) {
			flagSet |= flag.getValue();
		}

		return nativeGetMobjectByIdentity(identity, flagSet);
	}

	/**
	 * Return a local URI of a specified object.
	 *
	 * @param identity identity of object being fetched
	 *
	 * @return local URI specifying the {@code identity} object
	 */
	public String getMobjectLocalUri(String identity) {
		return nativeGetMobjectLocalUri(identity);
	}

	/**
	 * Get the location information of a given mobject.
	 *
	 * @param id id of the object whose locations are desired
	 *
	 * @return list holding the location information of the mobject
	 */
	public List getMobjectLocationInfo(long id) {
		// The raw List return type does not fix an element type, so callers must cast the entries
		// themselves.
		return nativeGetMobjectLocationInfo(id);
	}

	/**
	 * Gets tags associated with a given mobject.
	 *
	 * @param mobjectId the id of the mobject whose tags are to be returned
	 *
	 * @return TagsCursor containing the tags associated with the mobject given
	 */
	public TagsCursor getMobjectTags(long mobjectId) {
		return nativeGetMobjectTags(mobjectId);
	}

	/**
	 * Select mobjects whose selected date is in the given date range.
	 *
	 * @param dateField the date field to be compared against the range
	 * @param dateRangeStart the starting date
	 * @param dateRangeEnd the ending date
	 * @param fieldFlags field flags requested for objects returned by this call
	 * @param categoryFlags category flags specifying which Mobject types should be returned by the cursor
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all
	 *         mobjects in the date range
	 */
	public ALCursor getMobjectsByDateRange(FieldFlags dateField,
			                                   long dateRangeStart,
			                                   long dateRangeEnd,
			                                   EnumSet<FieldFlags> fieldFlags,
			                                   EnumSet<CategoryFlags> categoryFlags,
			                                   QuerySort sort) {
		// Defaults to ANY locality, NONE filter and -1 for no limit.
		return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd, fieldFlags, categoryFlags,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, -1);
	}

	/**
	 * Select mobjects whose selected date is in the given date range.
	 *
	 * @param dateField the date field to be compared against the range
	 * @param dateRangeStart the starting date
	 * @param dateRangeEnd the ending date
	 * @param fields field flags requested for objects returned by this call
	 * @param categories category flags specifying which Mobject types should be returned by the cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit
	 *             maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all
	 *         mobjects in the date range
	 */
	public ALCursor getMobjectsByDateRange(FieldFlags dateField,
			                                   long dateRangeStart,
			                                   long dateRangeEnd,
			                                   EnumSet<FieldFlags> fields,
			                                   EnumSet<CategoryFlags> categories,
			                                   QuerySort sort,
			                                   long limit) {
		// Same defaults as the six-argument overload, but with the caller's limit.
		return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd, fields, categories,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, limit);
	}

	/**
	 * Select mobjects whose selected date is in the given date range.
	 *
	 * @param dateField the date field to be compared against the range
	 * @param dateRangeStart the starting date
	 * @param dateRangeEnd the ending date
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by the cursor
	 * @param filterFlags filter flags specifying the filters to be applied
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all
	 *         mobjects in the date range
	 */
	public ALCursor getMobjectsByDateRange(FieldFlags dateField,
			                                   long dateRangeStart,
			                                   long dateRangeEnd,
			                                   EnumSet<FieldFlags> fieldFlags,
			                                   EnumSet<CategoryFlags> categoryFlags,
			                                   EnumSet<FilterFlags> filterFlags,
			                                   QuerySort sort) {
		// Locality and limit are defaulted to ANY and -1; the caller's filters are kept.
		return getMobjectsByDateRange(dateField, dateRangeStart, dateRangeEnd, fieldFlags, categoryFlags,
				EnumSet.of(LocalityFlags.ANY), filterFlags, sort, -1);
	}

	/**
	 * Select mobjects whose selected date is in the given date range.
	 *
	 * @param dateField the date field to be compared against the range
	 * @param dateRangeStart starting date
	 * @param dateRangeEnd ending date
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by the cursor
	 * @param localityFlags locality flags will restrict results cursor
	 * @param filterFlags filter flags specifying the filters to be applied
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all
	 *          mobjects in the date range
	 */
	public ALCursor getMobjectsByDateRange(FieldFlags dateField,
			                                   long dateRangeStart,
			                                   long dateRangeEnd,
			                                   EnumSet<FieldFlags> fieldFlags,
			                                   EnumSet<CategoryFlags> categoryFlags,
			                                   EnumSet<LocalityFlags> localityFlags,
			                                   EnumSet<FilterFlags> filterFlags,
			                                   QuerySort sort,
			                                   long limit) {
		// Seeds follow the class-wide rule: filters from NONE, categories from NONE, fields from 0
		// and locality from ANY.
		long filters         =  FilterFlags.NONE.getValue();
		long categories      =     CategoryFlags.NONE.getValue();
		long fields          =     0;
		long locality        =     LocalityFlags.ANY.getValue();
		long[] fieldSorts;
		long[] directionSorts;

		for(FilterFlags filter: filterFlags) {
			filters |= filter.getValue();
		}

		for(CategoryFlags category: categoryFlags) {
			categories |= category.getValue();
		}

		for(FieldFlags flag: fieldFlags) {
			fields |= flag.getValue();
		}

		for(LocalityFlags flag: localityFlags) {
			locality |= flag.getValue();
		}

		fieldSorts = sort.getFieldArray();
		directionSorts = sort.getDirectionArray();

		// dateRangeStart and dateRangeEnd are forwarded unchanged, with no check that start is
		// before end. Any ordering or inclusivity rule is left to native code.
		return nativeGetMobjectsByDateRange(
				dateField.getValue(),
				dateRangeStart,
				dateRangeEnd,
				fields,
				categories,
				locality,
				filters,
				fieldSorts,
				directionSorts,
				limit);
	}

	/**
	 * Select mobjects by a date and a {@link DatePart} of the given date field.
	 *
	 * @param dateField date field to be compared
	 * @param minDatePart date value to be compared
	 * @param dateRangeEnd date part to be compared
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by
	 *            the cursor
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all matching mobjects
	 */
	public ALCursor getMobjectsByDateRangeAndPart(FieldFlags dateField,
			                                          long minDatePart,
			                                          DatePart dateRangeEnd,
			                                          EnumSet<FieldFlags> fieldFlags,
			                                          EnumSet<CategoryFlags> categoryFlags,
			                                          QuerySort sort) {
		// The long minDatePart is forwarded as the second native argument, which native code names
		// dateRangeStart. The DatePart parameter dateRangeEnd is sent as its getValue(), in the
		// slot native code names datePart.
		return getMobjectsByDateRangeAndPart(
				dateField, minDatePart, dateRangeEnd, fieldFlags, categoryFlags,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, -1);
	}

	/**
	 * Select mobjects by a date and a {@link DatePart} of the given date field.
	 *
	 * @param dateField date field to be compared
	 * @param minDatePart date value to be compared
	 * @param dateRangeEnd date part to be compared
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by
	 *            the cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all matching mobjects
	 */
	public ALCursor getMobjectsByDateRangeAndPart(FieldFlags dateField,
			                                          long minDatePart,
			                                          DatePart dateRangeEnd,
			                                          EnumSet<FieldFlags> fieldFlags,
			                                          EnumSet<CategoryFlags> categoryFlags,
			                                          QuerySort sort,
			                                          long limit) {
		// Same defaults as the six-argument overload, but with the caller's limit.
		return getMobjectsByDateRangeAndPart(
				dateField, minDatePart, dateRangeEnd, fieldFlags, categoryFlags,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, limit);
	}

	/**
	 * Select mobjects by a date and a {@link DatePart} of the given date field.
	 *
	 * @param dateField date field to be compared
	 * @param minDatePart date value to be compared
	 * @param dateRangeEnd date part to be compared
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by
	 *            the cursor
	 * @param filterFlags filter flags specifying the filters to be applied
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all matching mobjects
	 */
	public ALCursor getMobjectsByDateRangeAndPart(FieldFlags dateField,
			                                          long minDatePart,
			                                          DatePart dateRangeEnd,
			                                          EnumSet<FieldFlags> fieldFlags,
			                                          EnumSet<CategoryFlags> categoryFlags,
			                                          EnumSet<FilterFlags> filterFlags,
			                                          QuerySort sort) {
		// Locality and limit are defaulted to ANY and -1; the caller's filters are kept.
		return getMobjectsByDateRangeAndPart(dateField, minDatePart, dateRangeEnd, fieldFlags,
				categoryFlags, EnumSet.of(LocalityFlags.ANY), filterFlags, sort, -1);
	}

	/**
	 * Select mobjects by a date and a {@link DatePart} of the given date field.
	 *
	 * @param dateField date field to be compared
	 * @param minDatePart date value to be compared
	 * @param dateRangeEnd date part to be compared
	 * @param fieldFlags field flags, specifying which fields on the mobject should be loaded
	 * @param categoryFlags category flags, specifying which Mobject types should be returned by
	 *            the cursor
	 * @param localityFlags locality flags will restrict results cursor
	 * @param filterFlags filter flags specifying the filters to be applied
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor. Use -1 for no limit
	 *
	 * @return ALCursor cursor containing results requested by {@code fields} for all matching mobjects
	 */
	public ALCursor getMobjectsByDateRangeAndPart(FieldFlags dateField,
			                                          long minDatePart,
			                                          DatePart dateRangeEnd,
			                                          EnumSet<FieldFlags> fieldFlags,
			                                          EnumSet<CategoryFlags> categoryFlags,
			                                          EnumSet<LocalityFlags> localityFlags,
			                                          EnumSet<FilterFlags> filterFlags,
			                                          QuerySort sort,
			                                          long limit) {
		// Seeds follow the class-wide rule: categories from NONE, filters from NONE, fields from 0
		// and locality from ANY.
		long categories      =     CategoryFlags.NONE.getValue();
		long filters         =     FilterFlags.NONE.getValue();
		long fields          =     0;
		long locality        =     LocalityFlags.ANY.getValue();
		long[] fieldSorts;
		long[] directionSorts;

		for(CategoryFlags category: categoryFlags) {
			categories |= category.getValue();
		}

		for(FilterFlags filter: filterFlags) {
			filters |= filter.getValue();
		}

		for(FieldFlags flag: fieldFlags) {
			fields |= flag.getValue();
		}

		for (LocalityFlags flag: localityFlags) {
			locality |= flag.getValue();
		}

		fieldSorts = sort.getFieldArray();
		directionSorts = sort.getDirectionArray();

		// dateField and dateRangeEnd are unwrapped with getValue() here, so a null value for
		// either throws NullPointerException before any native call.
		return nativeGetMobjectsByDateRangeAndPart(
				dateField.getValue(), minDatePart, dateRangeEnd.getValue(), fields,
				categories, locality, filters, fieldSorts, directionSorts, limit);
	}

	/**
	 * Gets {@link Mobject} fields, for all items which match any of the tags given.
	 *
	 * @param tags ids of all desired tags
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForAnyTag(long[] tags,
			                                 EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories) {
		// Defaults to ANY locality, NONE filter, a new default QuerySort and -1 for no limit.
		return getMobjectsForAnyTag(tags, fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), -1);
	}

	/**
	 * Gets {@link Mobject} fields, for all items which match any of the tags given.
	 *
	 * @param tags ids of all desired tags
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForAnyTag(long[] tags,
			                                 EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 long limit) {
		// Same defaults as the three-argument overload, but with the caller's limit.
		return getMobjectsForAnyTag(tags, fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), limit);
	}

	/**
	 * Gets {@link Mobject} fields, for all items which match any of the tags given.
	 *
	 * @param tags ids of all desired tags
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForAnyTag(long[] tags,
			                                 EnumSet<FieldFlags> fields,
			                                 EnumSet<CategoryFlags> categories,
			                                 EnumSet<LocalityFlags> localities,
			                                 EnumSet<FilterFlags> filters,
			                                 QuerySort sort,
			                                 long limit) {
		// The field mask starts at 0 and the category mask at NONE's value. An empty set of either
		// sends just that seed.
		long fieldFlags  = 0;
		long categoryFlags = CategoryFlags.NONE.getValue();

		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}

		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		long localityFlags = LocalityFlags.ANY.getValue();
		for(LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}

		long filterFlags = FilterFlags.NONE.getValue();
		for(FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		// The tags array is passed through as given, with no null or empty check on this side.
		return nativeGetMobjectsForAnyTag(
				tags,
				fieldFlags,
				categoryFlags,
				localityFlags,
				filterFlags,
				sort.getFieldArray(),
				sort.getDirectionArray(),
				limit);
	}

	/**
	 * Gets {@link Mobject} fields, for all items with a given tag.
	 *
	 * @param tag id of tag to be retrieved
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForTag(long tag,
			                              EnumSet<FieldFlags> fields,
			                              EnumSet<CategoryFlags> categories) {
		// Defaults to ANY locality, NONE filter, a new default QuerySort and -1 for no limit.
		return getMobjectsForTag(tag, fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), -1);
	}

	/**
	 * Gets {@link Mobject} fields, for all items with a given tag.
	 *
	 * @param tag id of tag to be retrieved
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForTag(long tag,
			                              EnumSet<FieldFlags> fields,
			                              EnumSet<CategoryFlags> categories,
			                              long limit) {
		// Same defaults as the three-argument overload, but with the caller's limit.
		return getMobjectsForTag(tag, fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), new QuerySort(), limit);
	}

	/**
	 * Gets {@link Mobject} fields, for all items with a given tag.
	 *
	 * @param tag id of tag to be retrieved
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from mobjects
	 */
	public ALCursor getMobjectsForTag(long tag,
			                              EnumSet<FieldFlags> fields,
			                              EnumSet<CategoryFlags> categories,
			                              EnumSet<LocalityFlags> localities,
			                              EnumSet<FilterFlags> filters,
			                              QuerySort sort,
			                              long limit) {
		// Same seeds as getMobjectsForAnyTag: fields from 0 and categories from NONE.
		long fieldFlags  =   0;
		long categoryFlags = CategoryFlags.NONE.getValue();

		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}

		for (CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		long localityFlags = LocalityFlags.ANY.getValue();
		for(LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}

		long filterFlags = FilterFlags.NONE.getValue();
		for(FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		return nativeGetMobjectsForTag(
				tag,
				fieldFlags,
				categoryFlags,
				localityFlags,
				filterFlags,
				sort.getFieldArray(),
				sort.getDirectionArray(),
				limit);
	}

	/**
	 * Get all mobjects recently added to the catalog, in the categories listed.
	 *
	 * @param range time range, in ms, within which a mobject counts as a "recent add"
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor. Use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from recently added mobjects
	 */
	public ALCursor getRecentlyAddedMobjects(long range,
			                                     EnumSet<FieldFlags> fields,
			                                     EnumSet<CategoryFlags> categories,
			                                     QuerySort sort,
			                                     long limit) {
		// Only localities and filters are defaulted, to ANY and NONE; the caller's range, sort and
		// limit pass through unchanged.
		return getRecentlyAddedMobjects(range, fields, categories, EnumSet.of(LocalityFlags.ANY),
				EnumSet.of(FilterFlags.NONE), sort, limit);
	}

	/**
	 * Get all mobjects recently added to the catalog, in the categories listed.
	 *
	 * @param range time range, in ms, within which a mobject counts as a "recent add"
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 * @param limit maximum number of rows that should be returned in the cursor, use -1 for no limit
	 *
	 * @return ALCursor containing requested fields from recently added mobjects
	 */
	public ALCursor getRecentlyAddedMobjects(long range,
			                                     EnumSet<FieldFlags> fields,
			                                     EnumSet<CategoryFlags> categories,
			                                     EnumSet<LocalityFlags> localities,
			                                     EnumSet<FilterFlags> filters,
			                                     QuerySort sort,
			                                     long limit) {
		// Same seeds as the other queries: fields from 0, categories from NONE, then filters from
		// NONE and locality from ANY.
		long fieldFlags  =  0;
		long categoryFlags = CategoryFlags.NONE.getValue();

		for (FieldFlags flag: fields) {
			fieldFlags |= flag.getValue();
		}

		for(CategoryFlags flag: categories) {
			categoryFlags |= flag.getValue();
		}

		long filterFlags = FilterFlags.NONE.getValue();
		for(FilterFlags flag: filters) {
			filterFlags |= flag.getValue();
		}

		long localityFlags = LocalityFlags.ANY.getValue();
		for(LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}

		// range is forwarded in milliseconds, as documented, with no bounds check. The three-day
		// default is 259,200,000.
		return nativeGetRecentlyAddedMobjects(range, fieldFlags, categoryFlags,
				localityFlags, filterFlags, sort.getFieldArray(), sort.getDirectionArray(), limit);
	}

	/**
	 * Similar to {@link #getRecentlyAddedMobjects(long, EnumSet, EnumSet, QuerySort, long)}, but
	 * uses a range of three days and no limit.
	 *
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor containing requested fields from recently added mobjects
	 */
	public ALCursor getRecentlyAddedMobjects(EnumSet<FieldFlags> fields,
			                                     EnumSet<CategoryFlags> categories,
			                                     QuerySort sort) {
		// No range, localities, filters or limit are given, so this uses DEFAULT_RECENT_RANGE
		// (three days), ANY locality, NONE filter and -1 for no limit.
		return getRecentlyAddedMobjects(DEFAULT_RECENT_RANGE, fields, categories,
				EnumSet.of(LocalityFlags.ANY), EnumSet.of(FilterFlags.NONE), sort, -1);
	}

	/**
	 * Similar to {@link #getRecentlyAddedMobjects(long, EnumSet, EnumSet, EnumSet, EnumSet, QuerySort, long)},
	 * but uses a range of three days and no limit.
	 *
	 * @param fields fields flags, specifying which fields on the mobject should be loaded
	 * @param categories categories flags, specifying which Mobject types should be returned
	 *            by the cursor
	 * @param localities localities filter that will be used to restrict results cursor
	 * @param filters filters that will be used to restrict results cursor to matching mobjects
	 * @param sort QuerySort to apply to the data
	 *
	 * @return ALCursor containing requested fields from recently added mobjects
	 */
	public ALCursor getRecentlyAddedMobjects(EnumSet<FieldFlags> fields,
			                                     EnumSet<CategoryFlags> categories,
			                                     EnumSet<LocalityFlags> localities,
			                                     EnumSet<FilterFlags> filters,
			                                     QuerySort sort) {
		// Uses DEFAULT_RECENT_RANGE and -1 for the limit while keeping the caller's localities and
		// filters.
		return getRecentlyAddedMobjects(DEFAULT_RECENT_RANGE, fields, categories,
				localities, filters, sort, -1);
	}

	/**
	 * Get all tags of the mobjects of any locality.
	 *
	 * @return TagsCursor containing the tags.
	 */
	public TagsCursor getTags() {
		// The no-argument form restricts nothing beyond the ANY locality.
		return getTags(EnumSet.of(LocalityFlags.ANY));
	}

	/**
	 * Get all tags of the mobjects of the localities given.
	 *
	 * @param localities localities of the mobjects whose tags are searched
	 * @return TagsCursor containing the tags.
	 */
	public TagsCursor getTags(EnumSet<LocalityFlags> localities) {
		// Seeded with ANY, so even an empty set sends ANY's value to native code.
		long localityFlags = LocalityFlags.ANY.getValue();
		for(LocalityFlags flag: localities) {
			localityFlags |= flag.getValue();
		}
		return nativeGetTags(localityFlags);
	}

	/**
	 * All native entry points are static and take pre-folded long masks. Flag sets are therefore
	 * resolved to bits on the Java side before crossing into native code, and the argument order
	 * here must match each call site exactly.
	 */
	private static native long nativeCountMobjects(long categories, long localities, long filters);

	private static native ALCursor nativeGetAllMobjects(long fields, long categories, long localities, long filters, long[] fieldSorts, long[] directionSorts, long limit);

	private static native ALCursor nativeGetDigestSummary();

	private static native ALCursor nativeGetDiscoveryMobjects(long manualDiscoveryId, long lastChange, long fields,
			                                                      long categories, long localities, long filters, long[] fieldSorts, long[] directionSorts, long limit);

	private static native ALCursor nativeGetDiscoverySummary(long manualDiscoveryId, long lastChange);

	private static native ALCursor nativeGetDistinctDateParts(long datePart, long dateField, long categories, long localities, long filters, long[] fieldSorts, long[] directionSorts, long limit);

	private static native ALCursor nativeGetFavoritedMobjects(long fields, long categories, long localities, long filters, long[] fieldSort, long[] directionSort, long limit);

	private static native ALCursor nativeGetLocalRecentlyAddedMobjects(long fields, long categories, long filters, long[] fieldSorts, long[] directionSorts, long range, long limit);

	private static native Mobject nativeGetMobjectByCatalogId(long id, long fields);

	private static native Mobject nativeGetMobjectByIdentity(String identity, long fields);

	private static native String nativeGetMobjectLocalUri(String identity);

	private static native List nativeGetMobjectLocationInfo(long mobjectId);

	private static native TagsCursor nativeGetMobjectTags(long mobjectId);

	private static native ALCursor nativeGetMobjectsByDateRange(long dateRangeField, long dateRangeStart, long dateRangeEnd,
			                                                        long fields, long categories, long localities, long filters, long[] sortTypes, long[] sortDirections, long limit);

	private static native ALCursor nativeGetMobjectsByDateRangeAndPart(long dateRangeField, long dateRangeStart, long datePart,
			                                                               long fields, long categories, long localities, long filters, long[] sortTypes, long[] sortDirections, long limit);

	private static native ALCursor nativeGetMobjectsForAnyTag(long[] tags, long fields, long categories, long localities, long filters, long[] fieldSort, long[] directionSort, long limit);

	private static native ALCursor nativeGetMobjectsForTag(long tag, long fields, long categories, long localities, long filters, long[] fieldSort, long[] directionSort, long limit);

	private static native ALCursor nativeGetRecentlyAddedMobjects(long range, long fields, long categories, long localities, long filters, long[] fieldSort, long[] sortDirection, long limit);

	private static native TagsCursor nativeGetTags(long localities);

	/**
	 * Sort order as parallel arrays of field values and direction values, in the order added. An
	 * empty sort sends empty arrays and leaves the order to native code.
	 */
	public static class QuerySort {
		private long[] mFields = new long[0];
		private long[] mDirections = new long[0];

		public QuerySort() {
		}

		public void add(Mobject.FieldFlags field, SortDirection direction) {
			int count = mFields.length;
			long[] fields = new long[count + 1];
			long[] directions = new long[count + 1];
			System.arraycopy(mFields, 0, fields, 0, count);
			System.arraycopy(mDirections, 0, directions, 0, count);
			fields[count] = field.getValue();
			directions[count] = direction.getValue();
			mFields = fields;
			mDirections = directions;
		}

		long[] getDirectionArray() {
			return mDirections.clone();
		}

		long[] getFieldArray() {
			return mFields.clone();
		}
	}

	public enum SortDirection {
		ASCENDING(0),
		DESCENDING(1);

		private final long mValue;

		SortDirection(long value) {
			mValue = value;
		}

		public long getValue() {
			return mValue;
		}
	}
}
