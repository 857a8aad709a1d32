# Part of the stand-in for the app's servers (stubs/): login and the user's drawer menu.
PROFILE_KEYS = ["user_Id", "username", "employeeId", "globalAccess", "deptId", "roleId", "isSuperWiser"]


def login(req):
    name = req.params["loginName"].strip().lower()
    password = req.params["loginPassword"]
    for u in req.db["core"]["users"]:
        if u["username"].lower() == name and u["password"] == password:
            return {k: u[k] for k in PROFILE_KEYS}
    return "Invalid user name or password"


def menu(req):
    core = req.db["core"]
    rows = core["menus"].get(req.params["user_Id"].strip(), [])
    if not rows:
        return "Menu not found"
    return [{"moduleName": m["moduleName"], "AppVersion": core["appVersion"],
             "subMenusList": [{"moduleName": s} for s in m.get("subMenus", [])]} for m in rows]


def register(api):
    api.php(["loginName", "loginPassword"], login)
    api.php(["user_Id"], menu)
