/*
 * Holds one seat of a cinema section: cinema and section ids, column and row names and indices,
 * availability and damage flags as Integer, type and status strings, and a Long create time. Every
 * field is a boxed type, so unset values are null rather than 0, and unboxing one straight into an
 * int or long throws NullPointerException. The class has no behaviour beyond its three
 * constructors and the getters and setters.
 */
package com.bririvio.main.movie.bean;

public class Seat {

    private Long id;
    private String CinemaId;
    private String SectionId;
    private String SeatColumnName;
    private String SeatRowName;
    private Integer SeatColumnIndex;
    private Integer SeatRowIndex;
    private Integer IsSeatAvailable;
    private Integer IsSeatDamaged;
    private String SeatType;
    private String SeatStatus;
    private Long CreateTime;

    /**
     * Leaves all twelve fields null; callers fill them through the setters.
     */
    public Seat() {
    }

    /**
     * Sets only the id, leaving the other eleven fields null.
     */
    public Seat(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and several neighbours share a type, such as column name and row
     * name or column index and row index, so swapping two of them compiles and silently stores the
     * seat under the wrong axis.
     */
    public Seat(Long id, String CinemaId, String SectionId, String SeatColumnName, String SeatRowName, Integer SeatColumnIndex, Integer SeatRowIndex, Integer IsSeatAvailable, Integer IsSeatDamaged, String SeatType, String SeatStatus, Long CreateTime) {
        this.id = id;
        this.CinemaId = CinemaId;
        this.SectionId = SectionId;
        this.SeatColumnName = SeatColumnName;
        this.SeatRowName = SeatRowName;
        this.SeatColumnIndex = SeatColumnIndex;
        this.SeatRowIndex = SeatRowIndex;
        this.IsSeatAvailable = IsSeatAvailable;
        this.IsSeatDamaged = IsSeatDamaged;
        this.SeatType = SeatType;
        this.SeatStatus = SeatStatus;
        this.CreateTime = CreateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCinemaId() {
        return CinemaId;
    }

    public void setCinemaId(String CinemaId) {
        this.CinemaId = CinemaId;
    }

    public String getSectionId() {
        return SectionId;
    }

    public void setSectionId(String SectionId) {
        this.SectionId = SectionId;
    }

    public String getSeatColumnName() {
        return SeatColumnName;
    }

    public void setSeatColumnName(String SeatColumnName) {
        this.SeatColumnName = SeatColumnName;
    }

    public String getSeatRowName() {
        return SeatRowName;
    }

    public void setSeatRowName(String SeatRowName) {
        this.SeatRowName = SeatRowName;
    }

    public Integer getSeatColumnIndex() {
        return SeatColumnIndex;
    }

    public void setSeatColumnIndex(Integer SeatColumnIndex) {
        this.SeatColumnIndex = SeatColumnIndex;
    }

    public Integer getSeatRowIndex() {
        return SeatRowIndex;
    }

    public void setSeatRowIndex(Integer SeatRowIndex) {
        this.SeatRowIndex = SeatRowIndex;
    }

    public Integer getIsSeatAvailable() {
        return IsSeatAvailable;
    }

    public void setIsSeatAvailable(Integer IsSeatAvailable) {
        this.IsSeatAvailable = IsSeatAvailable;
    }

    public Integer getIsSeatDamaged() {
        return IsSeatDamaged;
    }

    public void setIsSeatDamaged(Integer IsSeatDamaged) {
        this.IsSeatDamaged = IsSeatDamaged;
    }

    public String getSeatType() {
        return SeatType;
    }

    public void setSeatType(String SeatType) {
        this.SeatType = SeatType;
    }

    public String getSeatStatus() {
        return SeatStatus;
    }

    public void setSeatStatus(String SeatStatus) {
        this.SeatStatus = SeatStatus;
    }

    public Long getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(Long CreateTime) {
        this.CreateTime = CreateTime;
    }

}
