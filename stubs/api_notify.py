# Part of the stand-in for the app's servers (stubs/): notification poll and mark-as-read.
KEYS = ["markAsRead", "notificatoinId", "notificationTitle", "notificationBody", "actionLinkText", "actionLink"]


def meant_for(n, p):
    if not (n["userName"] or n["roleId"] or n["deptId"]):
        return True
    return any(n[k] and n[k].lower() == p.get(k, "").strip().lower() for k in ("userName", "roleId", "deptId"))


def poll(req):
    p = req.params
    return [{k: n[k] for k in KEYS} for n in req.db["notify"]
            if meant_for(n, p) and n["markAsRead"] == p["markAsRead"].strip()]


def mark_as_read(req):
    try:
        nid = int(req.params["notificatoinId"].strip())
    except ValueError:
        nid = None
    for n in req.db["notify"]:
        if n["notificatoinId"] == nid:
            n["markAsRead"] = "1"
            return "Record updated successfully"
    return "Record not found"


def register(api):
    api.php(["userName", "roleId", "deptId", "markAsRead"], poll)
    api.php(["notificatoinId"], mark_as_read)
