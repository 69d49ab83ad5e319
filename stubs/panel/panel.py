#!/usr/bin/env python3
"""Stand-in for the IPTV panel the app talks to (player_api.php and the panel's scripts).

A small working server on 127.0.0.1: every answer is computed from data.json and the request.
The app's host names reach it through stubs/hosts. Ports: PANEL_PORTS (default 80,2082).
Streams, movies, episodes and recordings are short WAV files it makes (silence), so a player
really opens and plays them. State (recordings) lives in memory for the life of the process.
"""
import base64, hashlib, json, os, struct, sys, threading, time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")))
MEDIA = "http://media.example"
LOCK = threading.Lock()


def b64(text):
    return base64.b64encode(text.encode()).decode()


def wav(seconds=1, rate=8000):
    body = b"\0\0" * int(seconds * rate)
    return (b"RIFF" + struct.pack("<I", 36 + len(body)) + b"WAVEfmt " +
            struct.pack("<IHHIIHH", 16, 1, 1, rate, rate * 2, 2, 16) + b"data" + struct.pack("<I", len(body)) + body)


def user(q):
    for u in DATA["users"]:
        if u["username"] == q.get("username") and u["password"] == q.get("password"):
            return u
    return None


def find(items, key, value):
    return next((i for i in items if str(i[key]) == str(value)), None)


def public(item, *hidden):
    return {k: v for k, v in item.items() if k not in hidden}


def guide(stream, u, past):
    """A channel's day: one hour a programme from the current hour on (past: the hours before)."""
    hour = int(time.time()) // 3600 * 3600
    out = []
    for n, title in enumerate(stream["programmes"]):
        start = hour + (n - len(stream["programmes"]) if past else n) * 3600
        entry = {"title": b64(title), "description": b64(title + " on " + stream["name"]),
                 "start": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(start)),
                 "end": time.strftime("%Y-%m-%d %H:%M:%S", time.gmtime(start + 3600))}
        if past:
            entry["url"] = "%s/timeshift/%s/%s/60/%d/%s.ts" % (MEDIA, u["username"], u["password"], start, stream["stream_id"])
        out.append(entry)
    return out


def player_api(q):
    u = user(q)
    action = q.get("action")
    if u is None:
        return {"user_info": {"auth": 0}}
    if action is None:
        if u.get("banned"):  # a banned account gets an empty answer: no message, no user info
            return {}
        if "message" in u:
            return {"message": u["message"]}
        return {"user_info": {"username": u["username"], "password": u["password"], "auth": 1, "status": "Active",
                              "exp_date": u.get("exp_date")}, "server_info": DATA["server_info"]}
    lists = {"get_live_categories": ("live_categories", ()), "get_live_streams": ("live_streams", ("programmes",)),
             "get_vod_categories": ("vod_categories", ()), "get_vod_streams": ("vod_streams", ("info",)),
             "get_series_categories": ("series_categories", ()), "get_series": ("series", ("seasons",))}
    if action in lists:
        name, hidden = lists[action]
        return [public(i, *hidden) for i in DATA[name]
                if q.get("category_id") in (None, i["category_id"])]
    if action == "get_vod_info":
        movie = find(DATA["vod_streams"], "stream_id", q.get("vod_id"))
        if movie is None or "info" not in movie:
            return {}
        info = dict(movie["info"], name=movie["name"], rating=movie["rating"])
        return {"info": info, "movie_data": {"stream_id": movie["stream_id"], "name": movie["name"],
                                             "container_extension": movie["container_extension"]}}
    if action == "get_series_info":
        series = find(DATA["series"], "series_id", q.get("series_id"))
        if series is None or "plot" not in series:  # no description of it: apiseries.php still lists its episodes
            return {}
        episodes = {s: [dict(e, container_extension="mp4") for e in eps] for s, eps in series["seasons"].items()}
        return {"info": public(series, "seasons"), "episodes": episodes}
    if action in ("get_short_epg", "get_simple_data_table"):
        stream = find(DATA["live_streams"], "stream_id", q.get("stream_id"))
        if stream is None:
            return {"epg_listings": []}
        listings = guide(stream, u, False)
        if action == "get_short_epg":
            listings = listings[:int(q.get("limit", 2))]
        return {"epg_listings": listings}
    return {"user_info": {"auth": 0}}


def route(path, q):
    """Returns (status, JSON value or bytes)."""
    if path.endswith("/player_api.php"):
        return 200, player_api(q)
    if path == "/panel/activecode2.php":
        # The activation-code licence server: this stand-in always refuses.
        return 200, {"user_info": {"auth": 0, "message": "Code not active"}}
    if path == "/genmac.php":
        if not q.get("key"):
            return 200, {"status": "error"}
        digest = hashlib.sha1(q["key"].encode()).hexdigest()
        return 200, {"status": "success", "mac": "00:1A:79:" + ":".join(digest[i:i + 2] for i in (0, 2, 4)).upper()}
    u = user(q)
    if path in ("/ott/recordedshift.php", "/api/recordedshift.php", "/api/apiseries.php", "/ott/record.php") and u is None:
        return 401, {"message": "unauthorized"}
    if path == "/ott/recordedshift.php":
        stream = find(DATA["live_streams"], "stream_id", q.get("stream_id"))
        return 200, guide(stream, u, True) if stream and stream["tv_archive"] == 1 else []
    if path == "/api/recordedshift.php":
        with LOCK:
            mine = list(DATA["recordings"].get(u["username"], []))
        return 200, [{"name": r["name"], "url": "%s/recordings/%s/%s/%d.ts" % (MEDIA, u["username"], u["password"], n)}
                     for n, r in enumerate(mine)]
    if path == "/api/apiseries.php":
        series = find(DATA["series"], "series_id", q.get("series_id"))
        if series is None:
            return 200, []
        return 200, [{"id": int(e["id"]), "series_id": series["series_id"], "name": "episode %d" % e["episode_num"],
                      "title": e["title"], "container_extension": "mp4", "episode_num": e["episode_num"], "season": int(s)}
                     for s, eps in series["seasons"].items() for e in eps]
    if path == "/ott/record.php":
        stream = find(DATA["live_streams"], "stream_id", q.get("stream_id"))
        if stream is None:
            return 200, {"status": "error"}
        with LOCK:
            DATA["recordings"].setdefault(u["username"], []).append(
                {"name": "%s - %s" % (stream["name"], time.strftime("%H:%M")), "stream_id": stream["stream_id"]})
        return 200, {"status": "success"}
    parts = path.strip("/").split("/")
    if parts[0] in ("live", "movie", "series", "timeshift", "recordings") and len(parts) >= 4:
        if user({"username": parts[1], "password": parts[2]}) is None:
            return 401, {"message": "unauthorized"}
        stream_id = parts[-1].split(".")[0]
        known = {"live": ("live_streams", "stream_id"), "movie": ("vod_streams", "stream_id")}
        if parts[0] in known and find(DATA[known[parts[0]][0]], known[parts[0]][1], stream_id) is None:
            return 404, {"message": "no such stream"}
        if parts[0] == "series" and not any(e["id"] == stream_id for s in DATA["series"]
                                            for eps in s["seasons"].values() for e in eps):
            return 404, {"message": "no such episode"}
        return 200, wav()
    return 404, {"message": "not found"}


class Server(ThreadingHTTPServer):
    request_queue_size = 64  # the app opens several connections at once
    daemon_threads = True


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        q = {k: v[0] for k, v in parse_qs(url.query).items()}
        status, value = route(url.path, q)
        body = value if isinstance(value, bytes) else json.dumps(value).encode()
        self.send_response(status)
        self.send_header("Content-Type", "audio/wav" if isinstance(value, bytes) else "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, fmt, *args):
        sys.stderr.write("panel: %s\n" % (fmt % args))


if __name__ == "__main__":
    servers = [Server(("127.0.0.1", int(p)), Handler) for p in os.environ.get("PANEL_PORTS", "80,2082").split(",")]
    for s in servers[1:]:
        threading.Thread(target=s.serve_forever, daemon=True).start()
    print("panel: listening on", [s.server_address[1] for s in servers], flush=True)
    servers[0].serve_forever()
