/*
 * Holds one recording's row from the records table, plus the row id and a selection flag that is
 * never stored. CallRecordDatabase fills instances through the setters when it reads rows. It
 * reads them back through the getters when it inserts or updates a row.
 */
package polis.app.callrecorder.pro.storage;

/**
 * Call record data structure
 */
public class CallRecord {

    /**
     * Kept only in memory and not written to the table. The full constructor sets it to false, and
     * records read from the database keep the default false.
     */
    public boolean selected;
    private String contactName;
    private String phoneNumber;
    private String callState;
    private Long callTime;
    private String fileName;
    private Integer locked;
    /**
     * Not set by the full constructor, so it stays 0 until setId copies the table's row id.
     * Updates and deletes match rows on this value.
     */
    private int id;


    public CallRecord() {

    }

    public CallRecord(String contactName, String phoneNumber, String callState, Long callTime, String fileName, Integer locked) {

        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.callState = callState;
        this.callTime = callTime;
        this.fileName = fileName;
        this.locked = locked;
        this.selected = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setCallTime(Long callTime) {
        this.callTime = callTime;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public Integer getLocked() {
        return this.locked;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getCallTime() {
        return callTime;
    }

    public String getCallState() {
        return callState;
    }

    public String getFileName() {
        return fileName;
    }

}
