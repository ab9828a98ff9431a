/*
 * Getter-only view of a project listing query: sort option, time span, page, page size, and
 * filters for user, search text, field, location and tag. Each of these is null or zero by
 * default.
 */
package com.telvono.sdk.models;

import com.telvono.sdk.enums.BehanceSDKProjectsSortOption;
import com.telvono.sdk.enums.BehanceSDKProjectsTimeSpan;

public class ProjectsQueryParams extends RequestParams {

    private BehanceSDKProjectsSortOption sortOption;
    private BehanceSDKProjectsTimeSpan timeSpan;
    private int page;
    private int pageSize;
    private String username;
    private String searchQuery;
    private String field;
    private String location;
    private String tag;
    
    public BehanceSDKProjectsSortOption getSortOption() {
        return sortOption;
    }
    
    public BehanceSDKProjectsTimeSpan getTimeSpan() {
        return timeSpan;
    }
    
    public String getUsername() {
        return username;
    }
    
    public String getField() {
        return field;
    }

    public String getLocation() {
        return location;
    }

    public String getTag() {
        return tag;
    }

    public int getPage() {
        return page;
    }
    /**
     * A zero or negative pageSize, including the unset default of 0, falls back to 8; a positive
     * value such as 20 is returned as set.
     */
    public int getPageSize() {
        if(pageSize > 0) return pageSize;
        
        // Default page size when none was set
        return 8;
    }
    
    public String getSearchQuery() {
        return searchQuery;
    }
    
}
