# Part of the stand-in for the app's servers (stubs/): dashboard cards (?date=) and department detail (?datee=&dprtID=).
from server import day

STAGE_NO = {"induction": "2", "lockStitch": "4", "overLock": "5", "folding": "7",
            "insertion": "8", "sealing": "9", "press": "10", "warehouse": "11"}


def s(v):
    """Numbers go out as strings, as the PHP API sends them; whole numbers without '.0'."""
    if isinstance(v, float):
        return str(int(v)) if v.is_integer() else str(round(v, 3))
    return str(v)


def rows(db, table, d):
    return [r for r in db["dashboard"][table] if r["day"] == d]


def pick(rs, *keys):
    return [{k: s(r[k]) for k in keys} for r in rs]


def scans(db, d, stage, cf=False):
    return [r for r in rows(db, "scans", d) if r["stage"] == stage and bool(r.get("cf")) == cf]


def bags(rs, with_stage=False):
    out = []
    for r in rs:
        o = {"lineCode": r["lineCode"], "noOfBags": s(r["noOfBags"]), "baleSize": s(r["baleSize"])}
        if with_stage:
            o["scannedStageNo"] = STAGE_NO[r["stage"]]
        out.append(o)
    return out


def pieces_cf(rs, with_stage=False):
    # Stitching CF arrays: the app stores noOfBags as pieces, so pieces are sent in it.
    out = bags(rs, with_stage)
    for o, r in zip(out, rs):
        o["noOfBags"] = s(r["noOfBags"] * r["baleSize"])
    return out


def per_line(rs):
    # One row per line and bale size (the detail merge pairs rows by line).
    out = {}
    for r in rs:
        key = (r["lineCode"], r["baleSize"])
        out.setdefault(key, dict(r, noOfBags=0))["noOfBags"] += r["noOfBags"]
    return list(out.values())


def wob(table_rows, *keys):
    return pick(table_rows, "WOCode", "batchNo", *keys)


def cards(req):
    db, d = req.db, day(req.params.get("date", ""))
    stenter = rows(db, "stenterAchieved", d)
    cut = rows(db, "cuttingAchieved", d)
    return {
        "arrStoreTarget": wob(rows(db, "storeTarget", d), "kg", "noOfBales"),
        "arrStoreAcheived": wob(rows(db, "storeIssued", d), "KG", "noOfRollsOrDrums"),
        "arrStenterTarget": wob(rows(db, "stenterTarget", d), "kg", "meter"),
        "arrStenterAcheived": wob(stenter, "kg", "meter"),
        "netWeight": round(sum(r["kg"] for r in stenter), 3),
        "arrFIDTarget": wob(rows(db, "fidTarget", d), "kg", "meter"),
        "arrFIDAcheived": wob(rows(db, "fidAchieved", d), "weight"),
        "arrCuttingTarget": pick(rows(db, "cuttingTarget", d), "lineCode", "matchSet"),
        # The app reads only element 0 of both: the day's totals ("" when nothing was cut).
        "arrCuttingAcheived": [{"matchsetDate": d, "matchSet": s(sum(r["matchSet"] for r in cut)) if cut else ""}],
        "arrCuttingAchievedWeight": [{"netWeight": s(round(sum(r["netWeight"] for r in cut), 3))}],
        "arrStitchingTarget": pick(rows(db, "stitchingTarget", d), "lineCode", "targetPcs"),
        "arrInductionAchieved": bags(scans(db, d, "induction")),
        "arrStitchingAchieved": bags(scans(db, d, "overLock")),
        "arrPackingTarget": pick(rows(db, "packingTarget", d), "lineCode", "targetPcs"),
        "arrPackingAchieved": bags(scans(db, d, "press")),
        "arrWarehouseTarget": pick(rows(db, "warehouseTarget", d), "lineCode", "targetPcs"),
        "arrWarehouseAchieved2": bags(per_line(scans(db, d, "warehouse"))),
    }


def targets(db, table, d, field="targetPcs"):
    return [{"lineCode": r["lineCode"], "targetPcs": s(r[field])} for r in rows(db, table, d)]


def detail(req):
    db, d, dpt = req.db, day(req.params.get("datee", "")), req.params.get("dprtID", "").strip()
    if dpt == "1":
        return {"arrDptTarget": wob(rows(db, "storeTarget", d), "kg", "noOfBales"),
                "arrDptAcheived": wob(rows(db, "storeIssued", d), "KG", "noOfRollsOrDrums")}
    if dpt == "2":
        return {"arrDptTarget": wob(rows(db, "stenterTarget", d), "kg", "meter"),
                "arrDptAcheived": wob(rows(db, "stenterAchieved", d), "kg", "meter")}
    if dpt == "3":
        return {"arrDptTarget": wob(rows(db, "fidTarget", d), "kg", "meter"),
                "arrDptAcheived": wob(rows(db, "fidAchieved", d), "weight")}
    if dpt in ("4", "8"):
        # The achieved match sets per line (the day's cut rows summed by lineCode).
        cut = {}
        for r in rows(db, "cuttingAchieved", d):
            cut[r["lineCode"]] = cut.get(r["lineCode"], 0) + r["matchSet"]
        return {"arrDptTarget": pick(rows(db, "cuttingTarget", d), "lineCode", "matchSet"),
                "arrCuttingAcheived": [{"matchsetDate": d, "matchSet": s(n), "lineCode": line}
                                       for line, n in cut.items()]}
    if dpt == "5":
        return {"arrDptTarget": targets(db, "stitchingTarget", d),
                "arrDptStichingTargetsCF": targets(db, "stitchingTarget", d, "targetCF"),
                "arrDptLS": bags(scans(db, d, "lockStitch"), True),
                "arrDptStichingLSCF": [{"lineCode": o["lineCode"], "noOfBags": o["noOfBags"]}
                                       for o in pieces_cf(scans(db, d, "lockStitch", True))],
                "arrDptOVERLS": bags(scans(db, d, "overLock"), True),
                "arrDptStichingOSCF": pieces_cf(scans(db, d, "overLock", True), True)}
    if dpt == "6":
        out = {"arrDptTarget": targets(db, "packingTarget", d),
               "arrTargetCF": targets(db, "packingTarget", d, "targetCF")}
        for stage, key, key_cf in (("folding", "arrDptPackingFolding", "arrFoldingCF"),
                                   ("insertion", "arrDptPackingInsertion", "arrInsertionCF"),
                                   ("sealing", "arrDptPackingSealing", "arrSealingCF"),
                                   ("press", "arrDptPackingPress", "arrAchievedCF")):
            out[key] = bags(scans(db, d, stage))
            out[key_cf] = bags(scans(db, d, stage, True))
        return out
    if dpt == "7":
        return {"arrDptTarget": targets(db, "warehouseTarget", d),
                "arrDptAcheived": bags(per_line(scans(db, d, "warehouse")))}
    return {"arrDptTarget": [], "arrDptAcheived": []}


def register(api):
    api.php(["date"], cards)
    api.php(["datee", "dprtID"], detail)
