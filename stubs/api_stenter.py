# Part of the stand-in for the app's servers (stubs/): store, stenter, FID and cutting figures per day.
from server import day


def num(x):
    """Whole numbers go out as JSON integers (the app parses some with Integer.parseInt)."""
    return int(x) if float(x).is_integer() else round(x, 3)


def of_day(req, key, table):
    d = day(req.params.get(key, ""))
    return [r for r in req.db["stenter"][table] if r["date"] == d]


def group(rows, keyfn, fields):
    """Sums fields over rows sharing keyfn(row); groups keep first-seen order."""
    out = {}
    for r in rows:
        g = out.setdefault(keyfn(r), {f: 0 for f in fields})
        for f in fields:
            g[f] += r[f]
    return out


def wob(r):
    return (r["WOCode"], r["batchNo"])


def stenter_list(db):
    return [{"stenterMachineId": s["id"], "StenterMachineNo": s["name"]} for s in db["stenters"]]


def stenter_name(db, sid):
    return next(s["name"] for s in db["stenters"] if s["id"] == sid)


def fid_machine(db, mid):
    return next(m for m in db["fidMachines"] if m["machineId"] == mid)


def wob_ids(db, wo, batch):
    woid = next(w["WOId"] for w in db["workOrders"] if w["WOCode"] == wo)
    return woid, next(b["batchId"] for b in db["batches"] if b["batchNo"] == batch)


# dateForStenter: stenter target, stenter wise
def stenter_target(req):
    db = req.db["stenter"]
    rows = of_day(req, "dateForStenter", "stenterTarget")
    sums = group(rows, lambda r: r["stenter"], ["meter", "kg", "noOfBales"])
    return {"arrDptStenterTarget": [{"stenterMachineId": sid, "StenterMachineNo": stenter_name(db, sid),
                                     "meter": num(g["meter"]), "kg": num(g["kg"]), "noOfBales": num(g["noOfBales"])}
                                    for sid, g in sums.items()],
            "getStenterList": stenter_list(db) if rows else []}


# dateForStenterWOB: stenter target, work order / batch wise
def stenter_target_wob(req):
    sums = group(of_day(req, "dateForStenterWOB", "stenterTarget"), wob, ["meter", "kg", "noOfBales"])
    return {"arrDptStenterTarget": [{"WOCode": k[0], "batchNo": k[1], "meter": num(g["meter"]), "kg": num(g["kg"]),
                                     "noOfBales": num(g["noOfBales"])} for k, g in sums.items()]}


# dateForStenterAchieved: stenter achieved, stenter wise
def stenter_achieved(req):
    db = req.db["stenter"]
    rows = of_day(req, "dateForStenterAchieved", "stenterAchieved")
    sums = group(rows, lambda r: r["stenter"], ["meter", "kg"])
    return {"arrDptStenterAchievedStenterWise": [{"stenterMachineId": sid, "StenterMachineNo": stenter_name(db, sid),
                                                  "meter": num(g["meter"]), "kg": num(g["kg"])}
                                                 for sid, g in sums.items()],
            "stenterList": stenter_list(db) if rows else []}


# dateForStenterAchievedWOB: stenter achieved, work order / batch wise (same array key as stenter wise)
def stenter_achieved_wob(req):
    sums = group(of_day(req, "dateForStenterAchievedWOB", "stenterAchieved"), wob, ["meter", "kg"])
    return {"arrDptStenterAchievedStenterWise": [{"WOCode": k[0], "batchNo": k[1], "meter": num(g["meter"]),
                                                  "kg": num(g["kg"])} for k, g in sums.items()]}


# getStoreDetailsStenterWise: store target and issued per stenter
def store_stenter(req):
    db = req.db["stenter"]
    target = of_day(req, "getStoreDetailsStenterWise", "storeTarget")
    achieved = of_day(req, "getStoreDetailsStenterWise", "storeAchieved")
    t = group(target, lambda r: r["stenter"], ["kg", "noOfBales"])
    a = group(achieved, lambda r: r["stenter"], ["KG", "noOfRollsOrDrums"])
    return [{"getStoreTargetStenterWiseArr": [{"kg": num(g["kg"]), "noOfBales": num(g["noOfBales"]),
                                               "StenterMachineNo": stenter_name(db, sid), "stenterMachineId": sid}
                                              for sid, g in t.items()],
             "getStoreAchievedStenterWiseArr": [{"KG": num(g["KG"]), "noOfRollsOrDrums": num(g["noOfRollsOrDrums"]),
                                                 "StenterMachineNo": stenter_name(db, sid), "stenterMachineId": sid}
                                                for sid, g in a.items()],
             "getStenterList": stenter_list(db) if target or achieved else []}]


# getStoreDetailsWOBDetails: store target and issued per work order / batch
def store_wob(req):
    db = req.db["stenter"]
    t = group(of_day(req, "getStoreDetailsWOBDetails", "storeTarget"), wob, ["kg", "noOfBales"])
    a = group(of_day(req, "getStoreDetailsWOBDetails", "storeAchieved"), wob, ["KG", "noOfRollsOrDrums"])

    def ids(k):
        woid, batch_id = wob_ids(db, k[0], k[1])
        return {"WOId": woid, "batchId": batch_id, "WOCode": k[0], "batchNo": k[1]}
    return [{"getStoreTargetWOBWiseArr": [dict(kg=num(g["kg"]), noOfBales=num(g["noOfBales"]), **ids(k))
                                          for k, g in t.items()],
             "getStoreAchievedWOBWiseArr": [dict(KG=num(g["KG"]), noOfRollsOrDrums=num(g["noOfRollsOrDrums"]), **ids(k))
                                            for k, g in a.items()]}]


WASTES = ["totalWeight", "count", "bigWaste", "smallWaste", "bgradeWaste"]


# geFIDAchivedMashineWiseDetailsWithAllStenter: FID achieved per stenter, with its machines
def fid_achieved_machine(req):
    db = req.db["stenter"]
    rows = of_day(req, "geFIDAchivedMashineWiseDetailsWithAllStenter", "fidAchieved")
    per_machine = group(rows, lambda r: r["machine"], WASTES)
    stenters = []
    for s in db["stenters"]:
        lines = []
        for mid, g in per_machine.items():
            m = fid_machine(db, mid)
            if m["setId"] != s["id"]:
                continue
            lines.append({"totalWeight": num(g["totalWeight"]), "numberOfRollBundle": num(g["count"]),
                          "bgradeWaste": num(g["bgradeWaste"]), "bigWaste": num(g["bigWaste"]),
                          "smallWaste": num(g["smallWaste"]), "StenterMachineNo": s["name"],
                          "machineCode": m["machineCode"], "machineId": mid})
        if lines:
            stenters.append({"stenterMachineId": s["id"], "StenterMachineNo": s["name"],
                             "weight": num(sum(x["totalWeight"] for x in lines)), "ArrMashineWiseFID": lines})
    return [{"ArrMashineWiseFID": stenters,
             "stenterList": stenter_list(db) if rows else [],
             "getFIDMashineList": [{"setId": m["setId"], "machineId": m["machineId"], "machineCode": m["machineCode"]}
                                   for m in db["fidMachines"]]}]


# geFIDAchievedDetails: FID achieved per work order / batch
def fid_achieved_wob(req):
    rows = [dict(r, rolls=r["count"] if r["rollOrBundle"] == "1" else 0,
                 bundles=0 if r["rollOrBundle"] == "1" else r["count"])
            for r in of_day(req, "geFIDAchievedDetails", "fidAchieved")]
    sums = group(rows, wob, WASTES + ["rolls", "bundles"])
    return [{"WOCode": k[0], "batchNo": k[1], "totalWeight": num(g["totalWeight"]),
             "numberOfRollBundle": num(g["count"]), "numberOfRolls": num(g["rolls"]),
             "numberOfBundles": num(g["bundles"]), "bgradeWaste": num(g["bgradeWaste"]),
             "bigWaste": num(g["bigWaste"]), "smallWaste": num(g["smallWaste"])} for k, g in sums.items()]


# geFIDTargetsAllMashinWiseArray: FID target per stenter and roll/bundle ([] on a day without targets)
def fid_target_machine(req):
    db = req.db["stenter"]
    rows = of_day(req, "geFIDTargetsAllMashinWiseArray", "fidTarget")
    if not rows:
        return []
    sums = group(rows, lambda r: (r["stenter"], r["rollOrBundle"]), ["totalWeight"])
    return [{"geFIDTargetsMashinWiseArray": [{"stenterMachineNo": stenter_name(db, k[0]), "stenterMachineId": k[0],
                                              "totalWeight": num(g["totalWeight"]), "rollOrBundle": k[1]}
                                             for k, g in sums.items()],
             "getStenterList": stenter_list(db)}]


# geFIDTargetsWOBArray: FID target per work order / batch, split into roll and bundle weight
def fid_target_wob(req):
    rows = [dict(r, rollWeight=r["totalWeight"] if r["rollOrBundle"] == "1" else 0,
                 bundleWeight=r["totalWeight"] if r["rollOrBundle"] == "2" else 0)
            for r in of_day(req, "geFIDTargetsWOBArray", "fidTarget")]
    sums = group(rows, wob, ["totalWeight", "rollWeight", "bundleWeight"])
    return [{"WOCode": k[0], "batchNo": k[1], "totalWeight": num(g["totalWeight"]),
             "rollWeight": num(g["rollWeight"]), "bundleWeight": num(g["bundleWeight"])} for k, g in sums.items()]


CUT = ["wall", "roof", "noOfRollsBundlesWall", "noOfRollsBundlesRoof"]


# getFIDMachineIDsList: cutting achieved per FID machine, one line per cutting machine
def cutting_machine(req):
    db = req.db["stenter"]
    rows = of_day(req, "getFIDMachineIDsList", "cutting")
    if not rows:
        return []
    sums = group(rows, lambda r: (r["fidMachine"], r["machine"], r["rollOrBundle"]), CUT)
    out = []
    for m in db["fidMachines"]:
        data = []
        for k, g in sums.items():
            if k[0] != m["machineId"]:
                continue
            cm = next(c for c in db["cuttingMachines"] if c["machineId"] == k[1])
            data.append({"wall": num(g["wall"]), "roof": num(g["roof"]), "machineNo": cm["machineNo"],
                         "machineId": k[1], "rollOrBundle": k[2],
                         "noOfRollsBundlesRoof": num(g["noOfRollsBundlesRoof"]),
                         "noOfRollsBundlesWall": num(g["noOfRollsBundlesWall"])})
        out.append({"id": m["machineId"], "FIDMashineName": m["machineCode"], "autMenualMachineData": data})
    return out


# geCuttingAchievedWOBWiseAutoMenual: cutting achieved per work order / batch and roll/bundle
def cutting_wob(req):
    rows = of_day(req, "geCuttingAchievedWOBWiseAutoMenual", "cutting")
    sums = group(rows, lambda r: (r["WOCode"], r["batchNo"], r["rollOrBundle"]), CUT)
    return [dict(WOCode=k[0], batchNo=k[1], rollOrBundle=k[2], **{f: num(g[f]) for f in CUT})
            for k, g in sums.items()]


def register(api):
    api.php(["dateForStenter"], stenter_target)
    api.php(["dateForStenterWOB"], stenter_target_wob)
    api.php(["dateForStenterAchieved"], stenter_achieved)
    api.php(["dateForStenterAchievedWOB"], stenter_achieved_wob)
    api.php(["getStoreDetailsStenterWise"], store_stenter)
    api.php(["getStoreDetailsWOBDetails"], store_wob)
    api.php(["geFIDAchivedMashineWiseDetailsWithAllStenter"], fid_achieved_machine)
    api.php(["geFIDAchievedDetails"], fid_achieved_wob)
    api.php(["geFIDTargetsAllMashinWiseArray"], fid_target_machine)
    api.php(["geFIDTargetsWOBArray"], fid_target_wob)
    api.php(["getFIDMachineIDsList"], cutting_machine)
    api.php(["geCuttingAchievedWOBWiseAutoMenual"], cutting_wob)
