/*
 * Holds one manual-aggregation suggestion: a fail-log id, the contact and raw contact it concerns,
 * a count, a suggested flag and a type. All six values are set together in the constructor and can
 * be changed one at a time through setters. getContentValues then copies them into a ContentValues
 * under database column names so the record can be written as a row.
 */
package com.skt.prod.phonebook.database.data;

import android.content.ContentValues;

/**
 * 수동연동 추천 데이터
 * 
 */
public final class AggregationSuggestion
{
    /**
     * Written by getContentValues under the column aggregation_fail_set_id, not under a column
     * matching this name.
     */
    private long aggregationFailLogId;
    private long contactId;
    private long rawContactId;
    private int countOfAggregation;
    /**
     * Kept as a boolean here but stored as the integer 1 or 0.
     */
    private boolean suggested;
    private int suggestedType;

    public AggregationSuggestion(
    		long aggregationFailLogId, 
    		long contactId, 
    		long rawContactId, 
    		int countOfAggregation, 
    		boolean suggested, 
    		int suggestedType
    		)
    {
        this.aggregationFailLogId = aggregationFailLogId;
        this.contactId = contactId;
        this.rawContactId = rawContactId;
        this.countOfAggregation = countOfAggregation;
        this.suggested = suggested;
        this.suggestedType = suggestedType;
    }

    public long getAggregationFailLogId()
    {
        return aggregationFailLogId;
    }

    public void setAggregationFailLogId(long aggregationFailLogId)
    {
        this.aggregationFailLogId = aggregationFailLogId;
    }

    public long getContactId()
    {
        return contactId;
    }

    public void setContactId(long contactId)
    {
        this.contactId = contactId;
    }

    public long getRawContactId()
    {
        return rawContactId;
    }

    public void setRawContactId(long rawContactId)
    {
        this.rawContactId = rawContactId;
    }
    
    public int getCountOfAggregation()
    {
        return countOfAggregation;
    }

    public void setCountOfAggregation(int countOfAggregation)
    {
        this.countOfAggregation = countOfAggregation;
    }

    
    public boolean getSuggested()
    {
        return suggested;
    }

    public void setSuggested(boolean suggested)
    {
        this.suggested = suggested;
    }

    public int getSuggestedType()
    {
        return suggestedType;
    }

    public void setSuggestedType(int suggestedType)
    {
        this.suggestedType = suggestedType;
    }

    /**
     * Fills the map the caller passes in instead of returning one, replacing any entries already
     * under these six keys. A null map is ignored without error. Example: suggested true puts
     * is_suggested = 1, and false puts 0.
     */
    public void getContentValues(ContentValues values)
    {
        if (values != null)
        {
        	values.put("aggregation_fail_set_id", aggregationFailLogId);
        	values.put("contact_id", contactId);
        	values.put("raw_contact_id", rawContactId);
        	values.put("count_of_aggregation", countOfAggregation);
        	values.put("is_suggested", suggested ? 1 : 0);
        	values.put("suggested_type", suggestedType);
        }
    }
    
}
