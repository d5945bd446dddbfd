/*
 * Runs GetNextFile on a free port. The test expects sendFile to return the name the server
 * reserved, with the sent bytes stored under that name, and an empty string once the server is
 * stopped.
 */
package com.calbedor.wcm.soap;

import static org.junit.Assert.assertEquals;

import com.calbedor.stubs.GetNextFile;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

public class FileServiceTest {

    @Test
    public void sendsEachFileUnderANewName() throws Exception {
        // Four nested names of 250 zeros each push the absolute path past 1000 characters, and the
        // server echoes that path in its reply.
        Path folder = Files.createTempDirectory(Paths.get("target"), "upload") // 回复长于1024字节
                .resolve(String.format("%0250d/%<0250d/%<0250d/%<0250d", 0));
        HttpServer server = GetNextFile.start(0, folder.toFile());
        String url = "http://localhost:" + server.getAddress().getPort();
        String first = FileService.sendFile("one".getBytes(), url, "txt");
        String second = FileService.sendFile("two".getBytes(), url, "txt");
        server.stop(0);
        assertEquals("one", new String(Files.readAllBytes(folder.resolve(first))));
        assertEquals("two", new String(Files.readAllBytes(folder.resolve(second))));
        // After the stop, sendFile is expected to return an empty string rather than throw.
        assertEquals("", FileService.sendFile("three".getBytes(), url, "txt")); // 无人监听
    }
}
