/*
 * A plain value object for one archived file: its name, storage reference, last update date,
 * retention date and hold flag, length and a raw Map of extra attributes, all read and written
 * through getters and setters. Its natural order sorts records by last update date, then by file
 * name.
 */
package com.vallaza.xam.istore;

import java.util.Date;
import java.util.Map;

public class ArchiveFileBean implements Comparable<ArchiveFileBean> 
{ 
	private String fileName;
	
	private String storageRefId;
	
	private Date fileLastUpdateDate;

	private Date retentionPeriod;
	
	private boolean retentionHold;
	
	private long length;

	
	/**
	 * A raw Map, so keys and values are not type-checked and the caller must cast what it reads.
	 */
	private Map miscAttrs;
	
	
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getLength() {
		return length;
	}
	public void setLength(long length) {
		this.length = length;
	}
	public boolean isRetentionHold() {
		return retentionHold;
	}
	public void setRetentionHold(boolean retentionHold) {
		this.retentionHold = retentionHold;
	}
	
	public Date getRetentionPeriod() {
		return retentionPeriod;
	}
	public void setRetentionPeriod(Date retentionPeriod) {
		this.retentionPeriod = retentionPeriod;
	}
	public Map getMiscAttrs() {
		return miscAttrs;
	}
	public void setMiscAttrs(Map miscAttrs) {
		this.miscAttrs = miscAttrs;
	}
	
	public Date getFileLastUpdateDate() {
		return fileLastUpdateDate;
	}
	public void setFileLastUpdateDate(Date fileLastUpdateDate) {
		this.fileLastUpdateDate = fileLastUpdateDate;
	}	
	
	public String getStorageRefId() {
		return storageRefId;
	}
	public void setStorageRefId(String storageRefId) {
		this.storageRefId = storageRefId;
	}

	/**
	 * Implemented to make the archive records sorted by last update dates
	 */
	public int compareTo(ArchiveFileBean _object) {
		// Compare last modified date first and then filename
		int comparison = fileLastUpdateDate.compareTo(_object.getFileLastUpdateDate());
	
		// Equal dates fall back to name order: two files updated at the same instant sort "a.txt"
		// before "b.txt". A null date or name on either side throws NullPointerException.
		if (comparison == 0) {
		   comparison = fileName.compareTo(_object.getFileName());       
		}
		return comparison;
	}		

}
