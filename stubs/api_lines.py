# Part of the stand-in for the app's servers (stubs/): per-line induction, stitching, packing and warehouse bale lists.
from server import day

STITCHING, PACKING = ("2", "4", "5"), ("7", "8", "9", "10")


def php_date(text):
    return {"date": text + ".000000", "timezone_type": 3, "timezone": "Asia/Karachi"}


def line_bales(db, line_id):
    """Bales of the line whose numeric id the app sent ("1" for L1); "Total" and unknown ids give none."""
    code = "L" + str(line_id).strip()
    return [b for b in db["bales"] if b["line"] == code]


def scan(bale, stage):
    return next((s for s in bale["scans"] if s["stage"] == stage), None)


def inducted_on(bale):
    s = scan(bale, "2")
    return s["on"][:10] if s else None


def open_cf(bale, d):
    """Issued before d and not inducted before d."""
    ind = inducted_on(bale)
    return bale["issued"] < d and (ind is None or ind >= d)


def target_and_achieved(req):
    db, d = req.db["lines"], day(req.params["getInductionTargetAndAchieved"])
    target, achieved, cf_target, cf_achieved, from_cf = [], [], [], [], []
    for line in db["lines"]:
        bales = line_bales(db, line["lineId"])
        ids = {"lineId": line["lineId"], "lineCode": line["lineCode"]}
        today = [b for b in bales if b["issued"] == d]
        # carry forward: bales not inducted on the day they were issued
        cf = [b for b in bales if b["issued"] < d and inducted_on(b) != b["issued"]]
        scans = [scan(b, "2")["on"] for b in bales if inducted_on(b) == d]
        target.append(dict(ids, TargetMatchSet=len(today)))
        if scans:
            achieved.append(dict(ids, matchSet=sum(1 for b in today if inducted_on(b) == d), lastScanTime=php_date(max(scans))))
        cf_target.append(dict(ids, matchSet=len(cf)))
        cf_achieved.append(dict(ids, matchSet=sum(1 for b in cf if inducted_on(b) and inducted_on(b) < d)))
        from_cf.append(dict(ids, matchSet=sum(1 for b in cf if inducted_on(b) == d)))
    if not any(t["TargetMatchSet"] for t in target) and not achieved and not any(c["matchSet"] for c in cf_target):
        target, cf_target, cf_achieved, from_cf = [], [], [], []
    return [{"inductionTargetArr": target, "AcheivedMatchSetArr": achieved, "Total_CF_TargetArr": cf_target,
             "Total_CF_AchievedArr": cf_achieved, "AchievedFromCFArr": from_cf}]


def card_list(req, cards, d):
    db = req.db["lines"]
    batches, scanned, all_cards = [], [], []
    for b in cards:
        ids = {"woId": db["woIds"][b["WOCode"]], "batchId": db["batchIds"][b["batchNo"]]}
        batch = dict(ids, WOCode=b["WOCode"], batchNo=b["batchNo"])
        if batch not in batches:
            batches.append(batch)
        all_cards.append(dict(ids, cardId=b["cardId"], baleNo=b["baleNo"]))
        s = scan(b, "2")
        if s and s["on"][:10] == d:
            scanned.append(dict(batch, baleNo=b["baleNo"], scanByOperator=s["ops"][0], operatorName=db["operators"][s["ops"][0]],
                                weight=b["weight"], cardId=b["cardId"], scannedOn=php_date(s["on"])))
    batches.sort(key=lambda x: (x["WOCode"], x["batchNo"]))
    return [{"getInductionWOBList": batches,
             "getInductionAchievedCardScannedDetails": [{"getInductionAchievedCardWiseArr": scanned,
                                                         "getInductionAchievedCardsArr": all_cards}]}]


def induction_cards(req):
    d = day(req.params["getInductionCardList"])
    return card_list(req, [b for b in line_bales(req.db["lines"], req.params["lineID"]) if b["issued"] == d], d)


def induction_cf_cards(req):
    d = day(req.params["getInductionCFCardList"])
    return card_list(req, [b for b in line_bales(req.db["lines"], req.params["lineID"]) if open_cf(b, d)], d)


def stage_rows(req, d, line_id, stages, waiting=False):
    """The line's scans of the day at the given stages, bale by bale, stages in order. With waiting, a bale
    inducted that day that has no scan of those stages yet that day is listed by its induction ("2") row, as
    the packing status lists the bales waiting for packing."""
    db, rows = req.db["lines"], []
    names = lambda ops: [db["operators"][o] for o in ops] + [""] * (4 - len(ops))
    for b in line_bales(db, line_id):
        scans = sorted((s for s in b["scans"] if s["stage"] in stages and s["on"][:10] == d), key=lambda s: int(s["stage"]))
        if waiting and not scans and inducted_on(b) == d:
            scans = [scan(b, "2")]
        for s in scans:
            ops = s["ops"] + [""] * (4 - len(s["ops"]))
            n = names(s["ops"])
            rows.append({"WOCode": b["WOCode"], "batchNo": b["batchNo"], "baleNo": b["baleNo"], "scannedStageNo": s["stage"],
                         "scanByOperator": ops[0], "operatorId": ops[0], "operatorId_2": ops[1], "operatorId_3": ops[2],
                         "operatorId_4": ops[3], "EmpName": n[0], "EmpName2": n[1], "EmpName3": n[2], "EmpName4": n[3],
                         "weight": b["weight"], "lineId": b["line"][1:], "scannedOn": php_date(s["on"])})
    return rows


def stitching_status(req):
    return stage_rows(req, day(req.params["dateForScannedStatus"]), req.params["lineCode"], STITCHING)


def packing_status(req):
    return stage_rows(req, day(req.params["dateForScannedStatusPacking"]), req.params["lineCode"], PACKING, waiting=True)


def warehouse_bales(req):
    db, d = req.db["lines"], day(req.params["getWarehouseLineWiseDetails"])
    bales = {b["cardBarCode"]: b for b in line_bales(db, req.params["lineID"])}
    return [{"cardId": bales[w["cardBarCode"]]["cardId"], "cardBarCode": w["cardBarCode"], "baleNo": bales[w["cardBarCode"]]["baleNo"]}
            for w in db["warehouse"] if w["day"] == d and w["cardBarCode"] in bales]


def register(api):
    api.php(["getInductionTargetAndAchieved"], target_and_achieved)
    api.php(["getInductionCardList", "lineID"], induction_cards)
    api.php(["getInductionCFCardList", "lineID"], induction_cf_cards)
    api.php(["dateForScannedStatus", "lineCode"], stitching_status)
    api.php(["dateForScannedStatusPacking", "lineCode"], packing_status)
    api.php(["getWarehouseLineWiseDetails", "lineID"], warehouse_bales)
