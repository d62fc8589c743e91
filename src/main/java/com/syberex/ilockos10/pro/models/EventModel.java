/*
 * Holds one event record as five plain strings (a name, start and end dates, a description and an
 * id), each read and written through a getter and setter pair.
 */
package com.syberex.ilockos10.pro.models;

public class EventModel {

    private String nameOfEvent;
    private String startDatesEvent;
    private String endDatesEvent;
    private String descriptionsEvent;
    private String idEvent;


    /**
     * Fills every field in the order name, start date, end date, description, id. The date strings
     * are stored as given, with no parsing and no check that the start comes before the end.
     */
    public EventModel(String nameOfEvent, String startDatesEvent, String endDatesEvent, String descriptionsEvent, String idEvent) {
        this.nameOfEvent = nameOfEvent;
        this.startDatesEvent = startDatesEvent;
        this.endDatesEvent = endDatesEvent;
        this.descriptionsEvent = descriptionsEvent;
        this.idEvent = idEvent;
    }

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public EventModel() {
    }

    public String getNameOfEvent() {
        return nameOfEvent;
    }

    public void setNameOfEvent(String nameOfEvent) {
        this.nameOfEvent = nameOfEvent;
    }

    public String getStartDatesEvent() {
        return startDatesEvent;
    }

    public void setStartDatesEvent(String startDatesEvent) {
        this.startDatesEvent = startDatesEvent;
    }

    public String getEndDatesEvent() {
        return endDatesEvent;
    }

    public void setEndDatesEvent(String endDatesEvent) {
        this.endDatesEvent = endDatesEvent;
    }

    public String getDescriptionsEvent() {
        return descriptionsEvent;
    }

    public void setDescriptionsEvent(String descriptionsEvent) {
        this.descriptionsEvent = descriptionsEvent;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }
}
