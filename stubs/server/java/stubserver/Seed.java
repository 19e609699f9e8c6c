// Small working replacement of the app's server: the data folder it starts from (seed.json and the package zips).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * seed.json names the packages and the users the server starts with. The questions come from the
 * data.json of each package zip (packages/&lt;fileKey&gt;.zip) and of the extra zips in
 * questionFiles (the starter package of the app's assets), so nothing is written twice.
 */
class Seed {

    static class Pkg {
        int attachId;
        String fileKey;
        Map<String, String> title;
        Map<String, String> summary;
        double price;
        double oldPrice;
        String useEndTime;

        transient File zip;
        transient int quNo;
        // one {quNo, title} per category of the zip
        transient JsonArray catalogue = new JsonArray();
    }

    static class SeedUser {
        String userNo;
        String loginName;
        String password;
        String nick;
        int voice;
        List<Owned> owned = new ArrayList<>();
    }

    static class Owned {
        int attachId;
        String useEndTime;
    }

    List<Pkg> packages = new ArrayList<>();
    List<SeedUser> users = new ArrayList<>();
    List<String> questionFiles = new ArrayList<>();

    // every question row by msqId, as the zips hold it, with its attachId set
    transient Map<Integer, JsonObject> questions = new LinkedHashMap<>();

    static Seed load(File dir) throws IOException {
        Seed seed;
        try (Reader reader = Files.newBufferedReader(new File(dir, "seed.json").toPath(), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        for (Pkg pkg : seed.packages) {
            pkg.zip = new File(dir, "packages/" + pkg.fileKey + ".zip");
            for (JsonElement c : seed.readZip(pkg.zip)) {
                JsonObject category = c.getAsJsonObject();
                JsonObject item = new JsonObject();
                int size = category.has("nodes") ? category.getAsJsonArray("nodes").size() : 0;
                item.addProperty("quNo", size);
                item.add("title", category.get("category"));
                pkg.catalogue.add(item);
                pkg.quNo += size;
            }
        }
        for (String name : seed.questionFiles) {
            seed.readZip(new File(dir, name));
        }
        return seed;
    }

    /**
     * Reads data.json of one zip (an Attach: attachId and its categories in data, each with its
     * questions in nodes), keeps its questions and returns its categories.
     */
    private JsonArray readZip(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = null;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e.getName().equals("data.json") || e.getName().endsWith("/data.json")) {
                    entry = e;
                }
            }
            if (entry == null) {
                throw new IOException("no data.json in " + file);
            }
            JsonObject attach;
            try (Reader reader = new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8)) {
                attach = new JsonParser().parse(reader).getAsJsonObject();
            }
            int attachId = attach.get("attachId").getAsInt();
            JsonArray categories = attach.has("data") ? attach.getAsJsonArray("data") : new JsonArray();
            for (JsonElement c : categories) {
                JsonObject category = c.getAsJsonObject();
                if (!category.has("nodes")) {
                    continue;
                }
                for (JsonElement q : category.getAsJsonArray("nodes")) {
                    JsonObject question = q.getAsJsonObject();
                    question.addProperty("attachId", attachId);
                    if (!question.has("qcsId")) {
                        question.add("qcsId", category.get("qcsId"));
                    }
                    questions.put(question.get("msqId").getAsInt(), question);
                }
            }
            return categories;
        }
    }
}
