#!/usr/bin/env python3
"""Stand-in for the app's servers (stubs/): its PHP API (androidApiDashboard.php), its SAP service
(sapservice/Service1.svc/...) and its bale-entry service (productionAPI/...), on loopback.

It loads the seed files of a folder (default stubs/seed) at start and answers each call from them,
through the handlers that the stubs/api_*.py modules register. The first part of a path ("factory" or
"public") tells which of the app's base URLs was used; each request is logged on standard output.
Usage: python3 stubs/server.py [--port 8780] [--seed DIR]
"""
import argparse, datetime, glob, importlib, json, os, re, sys, threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))


def day(text):
    """A date as the app sends it (2026-12-5 or 2026-12-05) as yyyy-MM-dd."""
    try:
        y, m, d = (int(p) for p in text.strip().split("-"))
        return "%04d-%02d-%02d" % (y, m, d)
    except (ValueError, AttributeError):
        return text


class Request:
    def __init__(self, method, route, path, params, body, db):
        self.method, self.route, self.path, self.params, self.body, self.db = method, route, path, params, body, db
        try:
            self.json = json.loads(body) if body.strip() else None
        except ValueError:
            self.json = None


class Api:
    def __init__(self):
        self.php_handlers, self.path_handlers = [], []

    def php(self, keys, fn):
        self.php_handlers.append((list(keys), fn))

    def path(self, suffix, fn):
        self.path_handlers.append((suffix, fn))

    def find(self, path, params):
        if path.endswith("androidApiDashboard.php"):
            best = [(len(k), fn) for k, fn in self.php_handlers if all(x in params for x in k)]
            return max(best, key=lambda b: b[0])[1] if best else None
        for suffix, fn in self.path_handlers:
            if path.endswith(suffix):
                return fn
        return None


def load_seed(folder):
    today = datetime.date.today()

    def date_of(m):
        return (today + datetime.timedelta(days=int(m.group(1) or 0))).isoformat()
    db = {}
    for f in sorted(glob.glob(os.path.join(folder, "*.json"))):
        with open(f, encoding="utf-8") as fh:
            text = re.sub(r"\{today([+-]\d+)?\}", date_of, fh.read())
        db[os.path.splitext(os.path.basename(f))[0]] = json.loads(text)
    return db


def make_handler(api, db):
    class Handler(BaseHTTPRequestHandler):
        def answer(self, method):
            url = urlsplit(self.path)
            parts = url.path.strip("/").split("/", 1)
            route, path = (parts[0], parts[1]) if len(parts) == 2 else ("", parts[0])
            length = int(self.headers.get("Content-Length") or 0)
            body = self.rfile.read(length).decode("utf-8", "replace") if length else ""
            params = dict(parse_qsl(url.query, keep_blank_values=True))
            if "form-urlencoded" in (self.headers.get("Content-Type") or ""):
                params.update(parse_qsl(body, keep_blank_values=True))
            # Under the lock, so that two requests served at once log two whole lines.
            with lock:
                print("%s %s %s?%s %s" % (method, route, path, url.query, body[:300]), flush=True)
            fn = api.find(path, params)
            status, value = 404, "Not found"
            if fn is not None:
                with lock:
                    value = fn(Request(method, route, path, params, body, db))
                status = 200
                if isinstance(value, tuple):
                    status, value = value
            if isinstance(value, bytes):
                data, kind = value, "application/octet-stream"
            elif isinstance(value, str):
                data, kind = value.encode("utf-8"), "text/plain; charset=utf-8"
            else:
                data, kind = json.dumps(value).encode("utf-8"), "application/json; charset=utf-8"
            self.send_response(status)
            self.send_header("Content-Type", kind)
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def do_GET(self):
            self.answer("GET")

        def do_POST(self):
            self.answer("POST")

        def log_message(self, *args):
            pass
    return Handler


lock = threading.Lock()


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=8780)
    parser.add_argument("--seed", default=os.path.join(HERE, "seed"))
    args = parser.parse_args()
    sys.path.insert(0, HERE)
    sys.modules.setdefault("server", sys.modules[__name__])
    api = Api()
    for f in sorted(glob.glob(os.path.join(HERE, "api_*.py"))):
        importlib.import_module(os.path.splitext(os.path.basename(f))[0]).register(api)
    server = ThreadingHTTPServer(("127.0.0.1", args.port), make_handler(api, load_seed(args.seed)))
    print("stand-in listening on 127.0.0.1:%d" % args.port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
