# Part of the stand-in for the app's servers (stubs/): the app's package for the update download.
import os

PACKAGE = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "target", "resources.ap_")


def app_package(req):
    if not os.path.isfile(PACKAGE):
        return 404, "No app package"
    with open(PACKAGE, "rb") as f:
        return f.read()


def register(api):
    api.path("TanaProduction.apk", app_package)
