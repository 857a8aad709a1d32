# Part of the stand-in for the app's servers (stubs/): the SAP stock service (group, inventory, specification-wise).
import sqlite3

COLUMNS = ["ItemCode", "ItemName", "ItmsGrpCod", "OnHand", "FcBalance", "LcBalance", "Type",
           "U_Color", "U_Denier", "U_Width", "U_Type1", "U_UT"]


def num(value):
    return "%.6f" % (value or 0)


def row(code, name, group, stock, fc, lc, kind):
    return {"Fc_Balance": num(fc), "In_Stock": num(stock), "Item_Code": code, "Item_Name": name, "ItmsGrpCod": group,
            "LC_Balance": num(lc), "Type": kind, "textUserName": "", "user_Id": "", "username": ""}


def body_values(req, key):
    return [str(o.get(key, "")) for o in req.json if isinstance(o, dict)] if isinstance(req.json, list) else []


def group_wise(req):
    # one summary row per item group; Item_Code carries the group code (the app opens that group from it)
    sap = req.db["sap"]
    out = []
    for g in sap["groups"]:
        items = [i for i in sap["items"] if i["ItmsGrpCod"] == g["ItmsGrpCod"]]
        out.append(row(g["ItmsGrpCod"], g["ItmsGrpNam"], g["ItmsGrpCod"], sum(i["OnHand"] for i in items),
                       sum(i["FcBalance"] for i in items), sum(i["LcBalance"] for i in items), ""))
    return out


def inventory(req):
    group = (body_values(req, "ItmsGrpCod") or [""])[0].strip()
    items = sorted((i for i in req.db["sap"]["items"] if i["ItmsGrpCod"] == group), key=lambda i: i["ItemCode"])
    return [row(i["ItemCode"], i["ItemName"], group, i["OnHand"], i["FcBalance"], i["LcBalance"], i["Type"]) for i in items]


def specification_wise(req):
    # body: [{"Type": column}, {"Type": SQL condition fragment}, {"Type": group}], run as the service would
    values = body_values(req, "Type")
    if len(values) != 3 or values[0] not in COLUMNS:
        return 400, "Invalid specification"
    column, condition, group = values[0], values[1].strip(), values[2].strip()
    con = sqlite3.connect(":memory:")
    try:
        con.execute("CREATE TABLE OITM (%s)" % ", ".join('"%s"' % c for c in COLUMNS))
        con.executemany("INSERT INTO OITM VALUES (%s)" % ", ".join("?" * len(COLUMNS)),
                        [[i[c] for c in COLUMNS] for i in req.db["sap"]["items"]])
        sql = ('SELECT T0."{0}", SUM(T0."OnHand"), SUM(T0."FcBalance"), SUM(T0."LcBalance"), GROUP_CONCAT(DISTINCT T0."Type") '
               'FROM OITM T0 WHERE T0."ItmsGrpCod" = ? {1} GROUP BY T0."{0}" ORDER BY T0."{0}"').format(column, condition)
        result = con.execute(sql, (group,)).fetchall()
    except sqlite3.Error as e:
        return 400, "Invalid specification: %s" % e
    finally:
        con.close()
    return [row(value, value, group, stock, fc, lc, ", ".join(sorted(kinds.split(","))))
            for value, stock, fc, lc, kinds in result]


def register(api):
    api.path("sapservice/Service1.svc/GetGroupWiseItemDetails", group_wise)
    api.path("sapservice/Service1.svc/GetInventoryDetails", inventory)
    api.path("sapservice/Service1.svc/GetSpecificationWiseDetails", specification_wise)
