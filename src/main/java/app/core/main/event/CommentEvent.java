package app.core.main.event;

/**
 * Posted on the event bus when a video's comment count changes: the video, its new count and its
 * position in the feed.
 */
public class CommentEvent {

    public String videoId;
    public int count;
    public int adapterPosition;

    public CommentEvent(String videoId, int count, int adapterPosition) {
        this.videoId = videoId;
        this.count = count;
        this.adapterPosition = adapterPosition;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getCount() {
        return count;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }
}
