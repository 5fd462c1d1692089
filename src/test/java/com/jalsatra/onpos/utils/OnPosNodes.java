package com.jalsatra.onpos.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Test fixture: an OnPos nodes file in a test folder, pointing the device nodes at files there. */
public final class OnPosNodes {
    private static final String SDCARD_DIRECTORY = NodesXml.ONPOS_NODES_XML_SDCARD_DIRECTORY;

    private OnPosNodes() {
    }

    /** elements: one element per node group, e.g. {@code <LED LED1Red="/x/red"/>}. */
    public static void use(File dir, String elements) throws IOException {
        Files.write(new File(dir, NodesXml.ONPOS_NODES_XML_DEFAULT_FILE).toPath(),
                ("<OnPosNodes>" + elements + "</OnPosNodes>").getBytes(StandardCharsets.UTF_8));
        NodesXml.ONPOS_NODES_XML_SDCARD_DIRECTORY = dir.getPath() + "/";
    }

    public static void reset() {
        NodesXml.ONPOS_NODES_XML_SDCARD_DIRECTORY = SDCARD_DIRECTORY;
    }

    public static String read(File node) throws IOException {
        return new String(Files.readAllBytes(node.toPath()), StandardCharsets.UTF_8);
    }
}
