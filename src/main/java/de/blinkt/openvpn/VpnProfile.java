package de.blinkt.openvpn;

/** A VPN profile as Gson reads it back from the JSON that Preferences stores. */
public class VpnProfile {
    public String name;
    public String server;
    public int port;
}
