# Part of the stand-in for the app's servers (stubs/): bale history, operation lists and bale manual entry.
import datetime

TABLES = {"operator": ("OperatorNameArr", "scanByOperator", "emp_name"),
          "pieceRate": ("EmpPieceRateNameArr", "EmpCode", "emp_name"),
          "trial": ("EmpTrialNameArr", "Trial_id", "Full_name")}


def find_bale(db, code):
    code = str(code).strip().upper()
    return next((b for b in db["bales"] if b["cardBarCode"] == code), None)


def find_employee(db, code):
    code = str(code).strip().upper()
    return next((e for e in db["employees"] if e["code"] == code), None)


def stage_of(db, stage_no):
    return next((s for s in db["stages"] if s["stageNo"] == str(stage_no)), None)


def bale_history(req):
    db = req.db["tracking"]
    answer = {"AllInfo": [], "OperatorNameArr": [], "EmpPieceRateNameArr": [], "EmpTrialNameArr": []}
    bale = find_bale(db, req.params["cardBarCode"])
    if bale is None:
        return answer
    codes = []
    for scan in db["scans"]:
        if scan["cardBarCode"] != bale["cardBarCode"]:
            continue
        row = {k: bale[k] for k in ("WOCode", "batchNo", "lineCode", "baleNo", "baleSize", "noOfBags", "cardId")}
        # the app matches the lowercased name-table code against this text, so it goes out lowercased
        row.update({"stageNo": scan["stageNo"], "stageName": stage_of(db, scan["stageNo"])["stageName"],
                    "scanByOperator": scan["operator"].lower(), "weight": scan["weight"],
                    "scannedOn": {"date": scan["on"] + ".000000", "timezone_type": 3, "timezone": "Asia/Karachi"}})
        answer["AllInfo"].append(row)
        if scan["operator"] not in codes:
            codes.append(scan["operator"])
    for code in codes:
        emp = find_employee(db, code)
        if emp is None:
            continue
        name, key, name_key = TABLES[emp["table"]]
        entry = {key: emp["code"], name_key: emp["name"]}
        if emp["table"] == "operator":
            entry["img"] = emp["img"]
        answer[name].append(entry)
    return answer


def operations(req):
    db = req.db["tracking"]
    user = db["users"].get(req.params["user_Id_operation"].strip())
    if user is None:
        return "Operation not found"
    rows = [{"stageNo": s["stageNo"], "deptId": s["deptId"], "stageName": s["stageName"], "showInApp": s["showInApp"],
             "stageOrderNo": s["stageOrderNo"], "lineId": user["lineId"]}
            for s in db["stages"] if s["deptId"] == user["deptId"] and s["showInApp"] == "1"]
    return sorted(rows, key=lambda r: int(r["stageOrderNo"])) or "Operation not found"


def bag_manual_entry(req):
    db = req.db["tracking"]
    body = req.json if isinstance(req.json, dict) else {}
    bale = find_bale(db, body.get("barcode", ""))
    if bale is None:
        return {"status": False, "response": "Bag card %s not found" % body.get("barcode", "")}
    stage = stage_of(db, body.get("stageNo", 0))
    if stage is None:
        return {"status": False, "response": "Invalid operation (stage %s)" % body.get("stageNo", 0)}
    keys = ["operatorCode", "operatorCode_2", "operatorCode_3", "operatorCode_4"][:stage["operators"]]
    operators = []
    for key in keys:
        emp = find_employee(db, body.get(key, ""))
        if emp is None:
            return {"status": False, "response": "Operator card %s not found" % body.get(key, "")}
        if emp["code"] in operators:
            return {"status": False, "response": "Operator %s scanned twice" % emp["code"]}
        operators.append(emp["code"])
    if any(s["cardBarCode"] == bale["cardBarCode"] and s["stageNo"] == stage["stageNo"] for s in db["scans"]):
        return {"status": False, "response": "Bag %s is already scanned at %s" % (bale["cardBarCode"], stage["stageName"])}
    try:
        weight = float(body.get("weight") or 0)
    except (TypeError, ValueError):
        weight = 0
    now = datetime.datetime.now().strftime("%Y-%m-%d %H:%M:%S")
    for code in operators:
        db["scans"].append({"cardBarCode": bale["cardBarCode"], "stageNo": stage["stageNo"], "operator": code, "on": now,
                            "weight": "%.2f" % weight if weight > 0 else None, "lineId": body.get("lineId"),
                            "wallRoofLoop": body.get("wallRoofLoop"), "plusMinusOperationSelected": body.get("plusMinusOperationSelected"),
                            "wallRoofQty_plusMinus": body.get("wallRoofQty_plusMinus"), "userCode": body.get("userCode")})
    return {"status": True, "response": "Bag %s saved at %s by %s" % (bale["cardBarCode"], stage["stageName"], ", ".join(operators))}


def register(api):
    api.php(["cardBarCode"], bale_history)
    api.php(["user_Id_operation"], operations)
    api.path("FIDAndCuttingAPI.svc/bagManualEntry", bag_manual_entry)
