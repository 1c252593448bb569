"""Stand-in for the training portal's PHP endpoints.

For development and tests only. This is NOT the real service: it keeps a small
in-memory data set (loaded from seed.json), prints one-time codes to the log
instead of sending them, and has no real security.

The app's requests arrive as  METHOD /<original host>/<path>/<endpoint>.php ;
routing uses the last path segment. GET /images/<name> serves stubs/images.

    python3 stubs/portal_server.py --port 8765 [--log FILE] [--seed FILE] [--uploads DIR]
"""
import argparse
import copy
import datetime
import email.parser
import email.policy
import json
import os
import re
import secrets
import signal
import sys
import tempfile
import threading
import traceback
import urllib.parse
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
IMAGES_DIR = os.path.join(HERE, "images")
DIARY_STATUS_HOST = "api.diary-portal.example"  # answers view_mydiary.php in the "status"/"data" shape
NO_SESSION = "Session not available"
WEEKDAYS = ["Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"]

STATE = {}                 # filled from the seed file in main()
STATE_LOCK = threading.Lock()
LOG_LOCK = threading.Lock()
LOG_FILE = None
UPLOADS_DIR = None


def log(line):
    with LOG_LOCK:
        print(line, flush=True)
        if LOG_FILE:
            LOG_FILE.write(line + "\n")
            LOG_FILE.flush()


def is_date(text):
    """True for a real calendar date written yyyy-MM-dd."""
    if not re.fullmatch(r"[0-9]{4}-[0-9]{2}-[0-9]{2}", text):
        return False
    try:
        datetime.date.fromisoformat(text)
        return True
    except ValueError:
        return False


def new_otps(regno, user):
    user["eotp"] = "%06d" % secrets.randbelow(10 ** 6)
    user["motp"] = "%04d" % secrets.randbelow(10 ** 4)
    user["verified"] = False
    log("OTP regno=%s email=%s mobile=%s" % (regno, user["eotp"], user["motp"]))


# ---------------------------------------------------------------- endpoints
# Each takes (req, p): req is the request handler, p the form parameters.

def userlogin(req, p):
    act, regno = p("act"), p("userid")
    user = STATE["users"].get(regno)
    if act == "logincheck":
        if not user or p("dob") != user["dob"]:
            return {"httpStatus": 401, "message": "Invalid registration number or date of birth"}
        new_otps(regno, user)
        return {"httpStatus": 200, "regno": regno, "dob": user["dob"],
                "mobile": user["mobile"], "email": user["email"]}
    if act == "resendotp":
        if not user:
            return {"httpStatus": 404, "message": "Unknown registration number"}
        new_otps(regno, user)
        return {"httpStatus": 200, "ResendStatus": "sent"}
    if act == "otpcheck":
        if user and user.get("eotp") and (p("eotp"), p("motp")) == (user["eotp"], user["motp"]):
            user["verified"] = True
            return {"httpStatus": 200, "message": "verified"}
        return {"httpStatus": 401, "message": "Invalid OTP"}
    if act == "pinupdate":
        if not user or not user.get("verified"):
            return {"httpStatus": 400, "message": "OTP not verified"}
        if not re.fullmatch(r"[0-9]{4}", p("pinnumber")):
            return {"httpStatus": 400, "message": "PIN must be 4 digits"}
        user["pin"], user["deviceid"] = p("pinnumber"), p("deviceid")
        return {"httpStatus": 200, "userid": regno}
    if act == "pincheck":
        if user and user.get("pin") and (p("pinnumber"), p("deviceid")) == (user["pin"], user["deviceid"]):
            return {"httpStatus": 200, "userid": regno}
        return {"httpStatus": 401, "message": "Invalid PIN"}
    return {"httpStatus": 400, "message": "Unknown act"}


def view_notifications(req, p):
    return {"httpStatus": 200, "result": {"my_notifications": STATE["notifications"]}}


def view_events(req, p):
    return {"httpStatus": 200, "result": {"my_events": STATE["events"]}}


def view_myprofile(req, p):
    user = STATE["users"].get(p("userid"))
    if not user:
        return {"status": "false", "message": "Unknown user"}
    profile = copy.deepcopy(user["profile"])
    base = "http://%s/images/" % (req.headers.get("Host") or "%s:%d" % req.server.server_address[:2])
    profile["profileinfo"]["image"] = base + profile["profileinfo"]["image"]
    bank = profile["bankinfo"]["primary"]
    bank["bankimage"] = base + bank["bankimage"]
    bank["panimage"] = base + bank["panimage"]
    return {"status": "true", "profile": profile}


def view_gpsattendance(req, p):
    user = STATE["users"].get(p("userid"))
    if not user:
        return {"httpStatus": 404, "message": "Unknown user"}
    return {"httpStatus": 200, "result": {"my_attendance": user["attendance"]}}


def upload_attendance(req, p):
    ctype = req.headers.get("Content-Type", "")
    if not ctype.lower().startswith("multipart/form-data"):
        return {"status": False, "message": "Expected multipart/form-data"}
    raw = b"Content-Type: " + ctype.encode("latin-1") + b"\r\n\r\n" + req.body
    msg = email.parser.BytesParser(policy=email.policy.HTTP).parsebytes(raw)
    fields, image, filename = {}, b"", ""
    for part in (msg.iter_parts() if msg.is_multipart() else []):
        name = part.get_param("name", header="content-disposition")
        data = part.get_payload(decode=True) or b""
        if name == "image":
            image, filename = data, part.get_filename() or ""
        elif name:
            fields[name] = data.decode("utf-8", "replace").strip()
    regno = fields.get("userid", "")
    user = STATE["users"].get(regno)
    if not user:
        return {"status": False, "message": "Unknown user"}
    if not image or not filename:
        return {"status": False, "message": "Image missing"}
    stored = "%s_%s" % (regno, os.path.basename(filename))
    with open(os.path.join(UPLOADS_DIR, stored), "wb") as f:
        f.write(image)
    now = datetime.datetime.now()
    lat, lon = fields.get("latitude", ""), fields.get("longitude", "")
    user["attendance"].append({"date": now.strftime("%Y-%m-%d"), "time": now.strftime("%H:%M:%S"),
                               "latitude": lat, "longitude": lon,
                               "deviceid": fields.get("deviceid", ""), "file": stored})
    log("UPLOAD regno=%s latitude=%s longitude=%s file=%s" % (regno, lat, lon, stored))
    return {"status": True, "message": "Attendance marked"}


def view_leave(req, p):
    user = STATE["users"].get(p("userid"))
    if not user:
        return {"httpStatus": 404, "message": "Unknown user"}
    return {"httpStatus": 200, "result": {"my_leave": user["leave"]}}


def add_leave(req, p):
    user = STATE["users"].get(p("userid"))
    keys = ["leavetype", "fromdate", "todate", "days", "reason"]
    if not user:
        return {"httpStatus": 400, "message": "Unknown user"}
    if not all(p(k) for k in keys):
        return {"httpStatus": 400, "message": "All fields are required"}
    if not (is_date(p("fromdate")) and is_date(p("todate"))):
        return {"httpStatus": 400, "message": "Dates must be yyyy-MM-dd"}
    row = {k: p(k) for k in keys}
    row.update(leavestatus="Pending", approvedby="")
    user["leave"].append(row)
    return {"httpStatus": 200, "message": "Leave applied"}


def view_timesheet(req, p):
    user = STATE["users"].get(p("userid"))
    action = p("action")
    if action == "view":
        if not user:
            return {"httpStatus": 404, "message": "Unknown user"}
        return {"httpStatus": 200, "result": {"my_timesheet": user["timesheet"]}}
    if action != "add":
        return {"httpStatus": 400, "message": "Unknown action"}
    if not user:
        return {"httpStatus": 400, "message": "Unknown user"}
    date, fn, an, hours = p("date"), p("forenoon"), p("afternoon"), p("workinghours")
    if not is_date(date):
        return {"httpStatus": 400, "message": "Date must be yyyy-MM-dd"}
    if not hours:
        return {"httpStatus": 400, "message": "Working hours required"}
    if "-" in fn or "-" in an:
        return {"httpStatus": 400, "message": "Activity must not contain '-'"}
    user["timesheet"].append({
        "date": date,
        "day": WEEKDAYS[datetime.date.fromisoformat(date).weekday()],
        "session1": "[FN-09:30 to 13:00-%s]" % fn if fn else NO_SESSION,
        "session2": "[AN-14:00 to 17:30-%s]" % an if an else NO_SESSION,
        "workinghours": hours})
    return {"httpStatus": 200, "message": "Work added"}


def view_mydiary(req, p):
    user = STATE["users"].get(p("userid"))
    if req.site == DIARY_STATUS_HOST:
        return {"status": "true", "data": user["diary"]} if user else {"status": "false"}
    return {"httpStatus": 200, "result": {"my_diary": user["diary"]}} if user else {"httpStatus": 404}


def add_mydiary(req, p):
    user = STATE["users"].get(p("userid"))
    if not user:
        return {"httpStatus": 400, "message": "Unknown user"}
    if not (p("title") and p("report")):
        return {"httpStatus": 400, "message": "Title and report are required"}
    if not is_date(p("date")):
        return {"httpStatus": 400, "message": "Date must be yyyy-MM-dd"}
    user["diary"].append({"date": p("date"), "title": p("title"), "report": p("report")})
    return {"httpStatus": 200, "message": "Diary added"}


def stipendinfo(req, p):
    user = STATE["users"].get(p("userid"))
    return {"status": "true", "data": user["stipend"]} if user else {"status": "false"}


ENDPOINTS = {f.__name__ + ".php": f for f in [
    userlogin, view_notifications, view_events, view_myprofile, view_gpsattendance,
    upload_attendance, view_leave, add_leave, view_timesheet, view_mydiary, add_mydiary,
    stipendinfo]}


# ---------------------------------------------------------------- HTTP plumbing

class Handler(BaseHTTPRequestHandler):
    server_version = "PortalStandIn/1.0"

    def log_message(self, fmt, *args):
        log("HTTP " + fmt % args)

    def send(self, code, body, ctype="application/json; charset=utf-8"):
        if isinstance(body, dict):
            body = json.dumps(body).encode("utf-8")
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def read_body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def handle_any(self):
        try:
            segments = [s for s in urllib.parse.urlsplit(self.path).path.split("/") if s]
            if len(segments) == 2 and segments[0] == "images":
                return self.send_image(segments[1])
            func = ENDPOINTS.get(segments[-1]) if len(segments) >= 2 else None
            self.body = self.read_body()
            if not func:
                return self.send(404, {"httpStatus": 404, "message": "Unknown endpoint"})
            self.site = segments[0]
            form = {}
            if not self.headers.get("Content-Type", "").lower().startswith("multipart/"):
                form = urllib.parse.parse_qs(self.body.decode("utf-8", "replace"), keep_blank_values=True)
            params = lambda key: (form.get(key) or [""])[0].strip()
            with STATE_LOCK:
                reply = func(self, params)
            self.send(200, reply)
        except Exception:
            log("ERROR " + traceback.format_exc().replace("\n", " | "))
            self.send(500, {"httpStatus": 500, "message": "Internal error in stand-in"})

    def send_image(self, name):
        path = os.path.join(IMAGES_DIR, name)
        if not os.path.isfile(path):
            return self.send(404, {"httpStatus": 404, "message": "No such image"})
        with open(path, "rb") as f:
            self.send(200, f.read(), "image/png")


def main():
    global LOG_FILE, UPLOADS_DIR
    ap = argparse.ArgumentParser(description="Stand-in for the training portal (dev/test only).")
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--log", help="also append log lines to this file")
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--uploads", help="directory for uploaded photos (default: a new temp dir)")
    args = ap.parse_args()

    with open(args.seed, encoding="utf-8") as f:
        STATE.update(json.load(f))
    LOG_FILE = open(args.log, "a", encoding="utf-8") if args.log else None
    UPLOADS_DIR = args.uploads or tempfile.mkdtemp(prefix="portal-uploads-")
    os.makedirs(UPLOADS_DIR, exist_ok=True)

    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    server.daemon_threads = True
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    log("uploads dir: " + UPLOADS_DIR)
    log("portal stand-in listening on http://127.0.0.1:%d" % server.server_address[1])
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        log("portal stand-in stopped")


if __name__ == "__main__":
    main()
