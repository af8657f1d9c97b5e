/*
 * Parses SIP contacts into display name, user, domain and scheme, and percent-encodes or decodes
 * the user part. parseSipContact decodes the user it finds, and ParsedSipContactInfos.toString
 * encodes it again when it rebuilds a URI.
 */
package com.renribex.api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for SIP URIs and contacts.
 */
public final class SipUri {

    private SipUri() {
    }

    /** The parts of a contact such as {@code "Name" <sip:user@domain:port;params>}. */
    public static class ParsedSipContactInfos {
        public String displayName = "";
        public String userName = "";
        public String domain = "";
        public String scheme = "sip";

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Rebuilds scheme:user@domain without display name or parameters; an empty user gives
            // e.g. "sip:host".
            sb.append(scheme).append(':');
            if (userName.length() > 0) {
                sb.append(encodeUser(userName)).append('@');
            }
            sb.append(domain);
            return sb.toString();
        }
    }

    /**
     * Groups: 1 the optional, possibly quoted display name, 2 the scheme, 3 the user with its
     * trailing '@', 4 the domain up to the first '>' or ';'; the rest, parameters included, is
     * skipped.
     */
    private static final Pattern SIP_CONTACT = Pattern.compile(
            "^\\s*(?:\"?([^\"<]*?)\"?\\s*)?<?\\s*(sips?|tel):([^@>;]*@)?([^>;]*)(?:[^>]*)>?.*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Splits a SIP contact into display name, user, domain and scheme; a string that is no SIP
     * URI is taken as a bare user name.
     */
    public static ParsedSipContactInfos parseSipContact(String sipContact) {
        ParsedSipContactInfos infos = new ParsedSipContactInfos();
        if (sipContact == null) {
            return infos;
        }
        Matcher m = SIP_CONTACT.matcher(sipContact);
        if (m.matches()) {
            infos.displayName = m.group(1) == null ? "" : m.group(1).trim();
            infos.scheme = m.group(2).toLowerCase();
            String user = m.group(3);
            String domain = m.group(4) == null ? "" : m.group(4).trim();
            if (user != null) {
                // Drops the '@' that the regex keeps at the end of group 3 before decoding.
                infos.userName = decodeUser(user.substring(0, user.length() - 1));
                infos.domain = domain;
            } else if ("tel".equals(infos.scheme)) {
                infos.userName = domain;
            } else {
                infos.domain = domain;
            }
        } else {
            // Anything without a sip, sips or tel scheme, e.g. "8002", becomes the user name as it
            // is.
            infos.userName = sipContact.trim();
        }
        return infos;
    }

    private static final String USER_UNRESERVED = "-_.!~*'()&=+$,;?/";

    /** Escapes what RFC 3261 does not allow in the user part of a SIP URI. */
    public static String encodeUser(String user) {
        if (user == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        byte[] bytes;
        try {
            bytes = user.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = user.getBytes();
        }
        for (byte b : bytes) {
            // Each UTF-8 byte is handled alone: letters, digits and USER_UNRESERVED stay, anything
            // else, including every byte of a non-ASCII character, becomes %XX, e.g. "a b@" gives
            // "a%20b%40".
            int c = b & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || USER_UNRESERVED.indexOf(c) >= 0) {
                sb.append((char) c);
            } else {
                sb.append('%').append(String.format("%02X", c));
            }
        }
        return sb.toString();
    }

    private static String decodeUser(String user) {
        if (user.indexOf('%') < 0) {
            return user;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < user.length(); i++) {
            char c = user.charAt(i);
            // A '%' is decoded only when two characters follow it, so a short tail like "a%4" is
            // copied as is; two non-hex characters make parseInt throw NumberFormatException.
            if (c == '%' && i + 2 < user.length()) {
                out.write(Integer.parseInt(user.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(java.nio.charset.Charset.forName("UTF-8"));
                out.write(b, 0, b.length);
            }
        }
        // Bytes are collected first so that a multi-byte character spread over several %XX escapes
        // is rejoined before UTF-8 decoding.
        return new String(out.toByteArray(), java.nio.charset.Charset.forName("UTF-8"));
    }
}
