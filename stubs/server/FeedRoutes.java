package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Event server stand-in: the social feed of an event, kept in memory from feed_navs.json (the
 * feed's nav doc and its first posts) and from what it is sent. At the event's app-script URL,
 * POST /node/events/{eid}/appscripts/feed/{name}:
 * "compose" (the new post screen's data source) answers its text and attachment blocks, "compose_comment"
 * the comment screen's text block; "write_comment" (a post's "Comment" button) answers the event that opens
 * the comment screen for that post; "topics" (the feed's data source) answers a topic block per post, newest first, each with its
 * picture or video (a path under the event's files) if it has one, its last two comments as inline blocks
 * and a "load previous" page when it has earlier ones;
 * "comments" answers {response: the inline blocks of the two comments before params.page.before};
 * "suggest" answers {response: the people (for "@…") or channels (for "#…") its params.text names};
 * "clap" claps or unclaps a post for the asking person and answers {response: {label}};
 * "post" adds a post ({text}, a picture or a video as the multipart part "media", a video's picture
 * as "thumbnail") and answers the event that
 * closes the new post's screen; "comment" adds a comment ({topic_id, text}); both refuse empty text.
 * GET /node/events/{eid}/api/media/{file} answers the pictures sent with posts and the files of
 * stubs/server/media.
 */
public final class FeedRoutes implements EventServer.RouteSet {

    static final String FEED_FILE = "stubs/server/feed_navs.json";
    static final String MEDIA_DIR = "stubs/server/media";
    static final int SHOWN_COMMENTS = 2;

    private final Map<ServerState.Event, List<Map<String, Object>>> topics = new IdentityHashMap<>();
    private final Map<ServerState.Event, Map<String, Object>> compose = new IdentityHashMap<>();
    private final Map<ServerState.Event, Map<String, byte[]>> media = new IdentityHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public void register(EventServer server) {
        ServerState state = server.state;
        Map<String, Map<String, Object>> feeds;
        try {
            feeds = server.mapper.readValue(new File(FEED_FILE), Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, Map<String, Object>> entry : feeds.entrySet()) {
            ServerState.Event event = state.events.get(entry.getKey());
            if (event == null) continue;
            for (Map<String, Object> doc : (List<Map<String, Object>>) entry.getValue().get("navs")) {
                event.documents.put((String) doc.get("_id"), new LinkedHashMap<>(doc));
            }
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> topic : (List<Map<String, Object>>) entry.getValue().get("topics")) {
                Map<String, Object> post = new LinkedHashMap<>(topic);
                post.put("claps", new ArrayList<>((List<String>) topic.get("claps")));
                List<Map<String, Object>> comments = new ArrayList<>();
                for (Map<String, Object> comment : (List<Map<String, Object>>) topic.get("comments")) {
                    Map<String, Object> kept = new LinkedHashMap<>(comment);
                    kept.put("_id", post.get("_id") + "-c" + comments.size());
                    comments.add(kept);
                }
                post.put("comments", comments);
                posts.add(post);
            }
            topics.put(event, posts);
            compose.put(event, entry.getValue());
        }
        // The event's media files: the pictures sent with posts, then the files of stubs/server/media.
        server.addRoute("GET", "/node/events/{eid}/api/media/{file}", call -> {
            ServerState.Event event = state.events.get(call.param("eid"));
            byte[] posted;
            synchronized (this) {
                posted = event == null ? null : media.getOrDefault(event, new LinkedHashMap<>()).get(call.param("file"));
            }
            if (posted != null) return EventServer.Reply.ok(posted);
            File file = new File(MEDIA_DIR, call.param("file"));
            if (event == null || !file.isFile()) return EventServer.Reply.error(404, "No such file", 404);
            return EventServer.Reply.ok(Files.readAllBytes(file.toPath()));
        });
        server.addRoute("POST", "/node/events/{eid}/appscripts/feed/{name}", call -> {
            EventServer.Reply refused = CoreRoutes.refuse(state, call);
            if (refused != null) return refused;
            ServerState.Event event = state.events.get(call.param("eid"));
            String pid = state.session(call.header(CoreRoutes.AUTH_HEADER), event.eid).pid;
            synchronized (this) {
                List<Map<String, Object>> posts = topics.computeIfAbsent(event, e -> new ArrayList<>());
                String name = call.param("name");
                // "compose" answers the new post's blocks, "compose_comment" the comment screen's.
                if ("compose".equals(name) || "compose_comment".equals(name)) return EventServer.Reply.ok(compose.get(event).get(name));
                if ("topics".equals(name)) {
                    List<Map<String, Object>> blocks = new ArrayList<>();
                    for (int i = posts.size() - 1; i >= 0; i--) blocks.add(topicBlock(event, posts.get(i), pid));
                    return EventServer.Reply.ok(blocks);
                }
                Map<String, Object> post = find(posts, call.body.get("topic_id"));
                // A text with mentions comes as {text, links}.
                Object sent = call.body.get("text") instanceof Map ? ((Map<String, Object>) call.body.get("text")).get("text") : call.body.get("text");
                String text = sent == null ? "" : sent.toString().trim();
                Object response;
                switch (name) {
                    case "comments": {
                        if (post == null) return EventServer.Reply.error(404, "No such post", 404);
                        Object page = call.body.get("page");
                        int before = page instanceof Map && ((Map<String, Object>) page).get("before") instanceof Number
                                ? ((Number) ((Map<String, Object>) page).get("before")).intValue() : 0;
                        response = commentBlocks(event, comments(post), Math.max(0, before - SHOWN_COMMENTS), before);
                        break;
                    }
                    case "suggest": {
                        // "@ben" gives the people whose name holds "ben", "#gen" the channels starting with "gen".
                        String term = text.length() > 1 ? text.substring(1).toLowerCase(Locale.ROOT) : "";
                        List<Map<String, Object>> found = new ArrayList<>();
                        if (text.startsWith("@")) {
                            for (Map<String, Object> person : event.people) {
                                String full = nameOf(event, person.get("_id"));
                                if (!full.toLowerCase(Locale.ROOT).contains(term)) continue;
                                Map<String, Object> who = new LinkedHashMap<>();
                                who.put("pid", person.get("_id"));
                                found.add(linked(full, who));
                            }
                        } else if (text.startsWith("#")) {
                            for (Map<String, Object> p : posts) {
                                Object channel = p.get("channel");
                                if (channel == null || !channel.toString().toLowerCase(Locale.ROOT).startsWith(term)) continue;
                                boolean seen = false;
                                for (Map<String, Object> f : found) seen |= f.get("text").equals(channel);
                                if (!seen) found.add(linked(channel.toString(), channel));
                            }
                        }
                        response = found;
                        break;
                    }
                    case "clap": {
                        if (post == null) return EventServer.Reply.error(404, "No such post", 404);
                        List<String> claps = (List<String>) post.get("claps");
                        if (!claps.remove(pid)) claps.add(pid);
                        Map<String, Object> button = new LinkedHashMap<>();
                        button.put("label", clapLabel(post));
                        response = button;
                        break;
                    }
                    case "post": {
                        if (text.isEmpty()) return EventServer.Reply.error(400, "A post needs text", 400);
                        Map<String, Object> added = new LinkedHashMap<>();
                        added.put("_id", "t-" + (posts.size() + 1));
                        added.put("author", pid);
                        added.put("time", "now");
                        added.put("text", text);
                        added.put("claps", new ArrayList<String>());
                        added.put("comments", new ArrayList<Map<String, Object>>());
                        // A picture sent with the post (multipart part "media") is kept and served under media/;
                        // a video is kept so, with its picture (part "thumbnail") as the post's picture.
                        if (call.body.get("media") instanceof Map) {
                            Map<String, Object> picture = (Map<String, Object>) call.body.get("media");
                            String file = added.get("_id") + "-" + picture.get("name");
                            media.computeIfAbsent(event, e -> new LinkedHashMap<>()).put(file, (byte[]) picture.get("bytes"));
                            if (String.valueOf(picture.get("content_type")).startsWith("video/")) {
                                added.put("video", "media/" + file);
                                picture = (Map<String, Object>) call.body.get("thumbnail");
                                file = added.get("_id") + "-" + picture.get("name");
                                media.get(event).put(file, (byte[]) picture.get("bytes"));
                            }
                            added.put("image", "media/" + file);
                        }
                        posts.add(added);
                        response = topicBlock(event, added, pid);
                        return closingScreen(response);
                    }
                    case "write_comment": {
                        // The post's "Comment" button: opens the comment screen, its send action carrying the post's id.
                        if (post == null) return EventServer.Reply.error(404, "No such post", 404);
                        Map<String, Object> screen = new LinkedHashMap<>();
                        screen.put("nav_id", "nav_feed_comment");
                        List<Object> sendActions = new ArrayList<>();
                        for (Map<String, Object> action : (List<Map<String, Object>>) event.documents.get("nav_feed_comment").get("navigation_bar_actions")) {
                            Map<String, Object> send = new LinkedHashMap<>(action);
                            send.put("params", Map.of("topic_id", post.get("_id")));
                            sendActions.add(send);
                        }
                        screen.put("navigation_bar_actions", sendActions);
                        Map<String, Object> open = new LinkedHashMap<>();
                        open.put("method", "openNav");
                        open.put("params", screen);
                        return EventServer.Reply.ok(Map.of("events", List.of(open)));
                    }
                    case "comment": {
                        if (post == null) return EventServer.Reply.error(404, "No such post", 404);
                        if (text.isEmpty()) return EventServer.Reply.error(400, "A comment needs text", 400);
                        Map<String, Object> comment = new LinkedHashMap<>();
                        comment.put("_id", post.get("_id") + "-c" + comments(post).size());
                        comment.put("author", pid);
                        comment.put("time", "now");
                        comment.put("text", text);
                        comments(post).add(comment);
                        return closingScreen(topicBlock(event, post, pid));
                    }
                    default:
                        return EventServer.Reply.error(404, "No script feed/" + name, 404);
                }
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("response", response);
                return EventServer.Reply.ok(answer);
            }
        });
    }

    /** The clap button's label: how many people clapped the post. */
    private static String clapLabel(Map<String, Object> post) {
        return "Claps " + ((List<?>) post.get("claps")).size();
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> comments(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("comments");
    }

    private static Map<String, Object> find(List<Map<String, Object>> posts, Object id) {
        for (Map<String, Object> post : posts) if (post.get("_id").equals(id)) return post;
        return null;
    }

    private static String nameOf(ServerState.Event event, Object pid) {
        Map<String, Object> person = event.person(String.valueOf(pid));
        return person == null ? "" : person.get("fname") + " " + person.get("lname");
    }

    private static Map<String, Object> linked(String text, Object metadata) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("text", text);
        link.put("metadata", metadata);
        return link;
    }

    /** The answer to a sent post or comment: the response, and the event that closes the screen it was written on. */
    private static EventServer.Reply closingScreen(Object response) {
        return EventServer.Reply.ok(Map.of("events", List.of(Map.of("method", "closeLastNav")), "response", response));
    }

    private static Map<String, Object> script(String path, Map<String, Object> params) {
        Map<String, Object> script = new LinkedHashMap<>();
        script.put("path", path);
        script.put("params", params);
        return script;
    }

    private static Map<String, Object> block(String id, String type, Map<String, Object> content, Map<String, Object> actions) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("content", content);
        if (actions != null) data.put("actions", actions);
        data.put("theme", new LinkedHashMap<>());
        Map<String, Object> block = new LinkedHashMap<>();
        block.put("id", id);
        block.put("type", type);
        block.put("data", data);
        return block;
    }

    /** A post as a topic block: author, channel, time and text, its last comments, a clap button and a comment button. */
    private static Map<String, Object> topicBlock(ServerState.Event event, Map<String, Object> post, String pid) {
        List<Map<String, Object>> comments = comments(post);
        int from = Math.max(0, comments.size() - SHOWN_COMMENTS);
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", nameOf(event, post.get("author")));
        if (post.get("channel") != null) {
            Map<String, Object> channel = new LinkedHashMap<>();
            channel.put("name", post.get("channel"));
            channel.put("preposition", "in");
            content.put("channel", channel);
        }
        content.put("time", post.get("time"));
        content.put("description", post.get("text"));
        if (post.get("image") != null) content.put("image_url", post.get("image"));
        if (post.get("video") != null) {
            content.put("video_url", post.get("video"));
            content.put("is_video", true);
        }
        content.put("blocks", commentBlocks(event, comments, from, comments.size()));
        if (from > 0) {
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("before", from);
            content.put("previous_page", page);
        }
        Map<String, Object> topicId = new LinkedHashMap<>();
        topicId.put("topic_id", post.get("_id"));
        Map<String, Object> clap = new LinkedHashMap<>();
        clap.put("label", clapLabel(post));
        clap.put("order", 1);
        clap.put("selected", ((List<?>) post.get("claps")).contains(pid));
        clap.put("action", script("feed/clap", topicId));
        List<Object> left = new ArrayList<>();
        left.add(clap);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("label", "Comment");
        comment.put("order", 1);
        comment.put("action", script("feed/write_comment", topicId));
        Map<String, Object> actions = new LinkedHashMap<>();
        actions.put("left", left);
        actions.put("right", List.of(comment));
        Map<String, Object> loadPrevious = script("feed/comments", topicId);
        loadPrevious.put("label", "Earlier comments");
        actions.put("load_previous", loadPrevious);
        return block(String.valueOf(post.get("_id")), "topic", content, actions);
    }

    private static List<Map<String, Object>> commentBlocks(ServerState.Event event, List<Map<String, Object>> comments, int from, int to) {
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (int i = from; i < to; i++) {
            Map<String, Object> comment = comments.get(i);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("title", nameOf(event, comment.get("author")));
            content.put("time", comment.get("time"));
            content.put("text", comment.get("text"));
            blocks.add(block(String.valueOf(comment.get("_id")), "feed_inline", content, null));
        }
        return blocks;
    }
}
