/*
 * A stream bean that serves both as the input to create and update calls and as their answer.
 * JsonUtils leaves null fields out, so a partly filled stream writes only the fields that are set.
 */
package tv.torridex.model;

/**
 * A live stream.
 */
public class LycamplusStream {

    /**
     * When this is null, asyncCreateOrUpdateStream creates the stream; when it is set, the call
     * updates that stream.
     */
    private String streamId;
    private String title;
    private String description;
    /**
     * Boxed so that an unset coordinate stays null and is left out of the JSON instead of being
     * sent as 0.
     */
    private Float lon;
    private Float lat;
    private Long created;
    /**
     * The status values the tests see are ready after create, then live, paused and stopped.
     */
    private String status;

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Float getLon() {
        return lon;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public Float getLat() {
        return lat;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
