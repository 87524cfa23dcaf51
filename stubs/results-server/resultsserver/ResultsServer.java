/*
 * A stand-in for the lottery results web site that the app's downloaders (DownloadResults,
 * DownloadPrizeBreakdown, DownloadPrizes) fetch from. It is NOT the real site and copies none of
 * its pages: it serves, over HTTPS on localhost only, the draw-history CSV files of a data folder
 * as they are, and builds small prize pages from that folder's prize rows, carrying the tier
 * labels and pound amounts that the app's patterns read. Files are read at each request, so a test
 * may rewrite the folder between requests. The data folder layout is in the README beside this
 * folder.
 *
 * Run:   java stubs/results-server/resultsserver/ResultsServer.java <dataDir> <keystore.p12> <password> [port]
 * Tests: HttpsServer s = ResultsServer.start(dataDir, keyStore, password, port); ... s.stop(0);
 *
 * Kept to Java 8 syntax, because the build compiles this folder as test source with release 8.
 */
package resultsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ResultsServer {

    /** URL path of each results CSV, and the data file served there as is. */
    private static final Map<String, String> CSV_FILES = new LinkedHashMap<String, String>();

    /** Per prize-page game (the URL's first segment): tier key -> page label, in page order. */
    private static final Map<String, Map<String, String>> TIERS = new LinkedHashMap<String, Map<String, String>>();

    /** Heading shown on each game's prize page. */
    private static final Map<String, String> GAME_NAMES = new LinkedHashMap<String, String>();

    /** Lotto raffle tier key -> page label. */
    private static final Map<String, String> RAFFLE_TIERS = tiers("tier1=Raffle tier 1", "tier2=Raffle tier 2");

    static {
        for (String game : new String[] {"lotto", "euromillions", "thunderball", "set-for-life"}) {
            CSV_FILES.put("/" + game + "/draw-history.csv", game + "-draw-history.csv");
        }
        String[] hotPicks = {"match5of5=Match 5 of 5", "match4of4=Match 4 of 4", "match3of3=Match 3 of 3",
                "match2of2=Match 2 of 2", "match1of1=Match 1 of 1"};
        game("lotto", "Lotto", "match6=Match 6", "match5bonus=Match 5 + Bonus", "match5=Match 5",
                "match4=Match 4", "match3=Match 3", "match2=Match 2");
        game("lotto-hotpicks", "Lotto HotPicks", hotPicks);
        game("euromillions", "EuroMillions", "match5and2stars=Match 5 + 2 Stars", "match5and1star=Match 5 + 1 Star",
                "match5=Match 5", "match4and2stars=Match 4 + 2 Stars", "match4and1star=Match 4 + 1 Star",
                "match3and2stars=Match 3 + 2 Stars", "match4=Match 4", "match2and2stars=Match 2 + 2 Stars",
                "match3and1star=Match 3 + 1 Star", "match3=Match 3", "match1and2stars=Match 1 + 2 Stars",
                "match2and1star=Match 2 + 1 Star", "match2=Match 2");
        game("euromillions-hotpicks", "EuroMillions HotPicks", hotPicks);
        game("thunderball", "Thunderball", "match5thunderball=Match 5 + Thunderball", "match5=Match 5",
                "match4thunderball=Match 4 + Thunderball", "match4=Match 4",
                "match3thunderball=Match 3 + Thunderball", "match3=Match 3",
                "match2thunderball=Match 2 + Thunderball", "match1thunderball=Match 1 + Thunderball",
                "match0thunderball=Match 0 + Thunderball");
        game("set-for-life", "Set For Life", "match5life=Match 5 + Life", "match5=Match 5",
                "match4life=Match 4 + Life", "match4=Match 4", "match3life=Match 3 + Life", "match3=Match 3",
                "match2life=Match 2 + Life", "match2=Match 2");
    }

    private static final Pattern PRIZE_PATH = Pattern.compile("/([a-z-]+)/prizes/([0-9]+)/?");
    private static final Pattern RAFFLE_PATH = Pattern.compile("/lotto/raffle-prizes/([0-9]+)/?");
    private static final Pattern AMOUNT = Pattern.compile("[0-9][0-9,]*(\\.[0-9]+)?");
    /** Pages go out as ISO-8859-1, the charset the app decodes them with (it sends no charset). */
    private static final String PAGE_CHARSET = "ISO-8859-1";

    private ResultsServer() { }

    private static Map<String, String> tiers(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    private static void game(String slug, String name, String... pairs) {
        TIERS.put(slug, tiers(pairs));
        GAME_NAMES.put(slug, name);
    }

    /**
     * Starts the stand-in on 127.0.0.1:port (0 picks a free port; read it back with
     * getAddress().getPort()) with the key pair in the PKCS12 keystore, serving dataDir.
     */
    public static HttpsServer start(File dataDir, File keyStore, char[] password, int port) throws IOException {
        SSLContext ssl;
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(keyStore);
            try {
                store.load(in, password);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot use keystore " + keyStore + ": " + e, e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new Site(dataDir));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 3 || args.length > 4) {
            System.err.println("usage: java ResultsServer.java <dataDir> <keystore.p12> <password> [port]");
            System.exit(2);
        }
        File dataDir = new File(args[0]);
        if (!dataDir.isDirectory()) {
            System.err.println("warning: no data folder " + dataDir + " yet; every path answers 404 until it exists");
        }
        int port = args.length == 4 ? Integer.parseInt(args[3]) : 8443;
        HttpsServer server = start(dataDir, new File(args[1]), args[2].toCharArray(), port);
        System.out.println("Results site stand-in (not the real site) on https://localhost:"
                + server.getAddress().getPort() + "/ serving " + dataDir.getAbsolutePath());
        // The server's dispatcher thread keeps the JVM running until the process is killed.
    }

    /** Answers every request from the data folder. */
    private static final class Site implements HttpHandler {
        private final File dataDir;

        Site(File dataDir) {
            this.dataDir = dataDir;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String method = exchange.getRequestMethod();
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    send(exchange, 405, "text/plain; charset=UTF-8", "GET only\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String path = exchange.getRequestURI().getPath();
                String csv = CSV_FILES.get(path);
                Matcher raffle = RAFFLE_PATH.matcher(path);
                Matcher prizes = PRIZE_PATH.matcher(path);
                byte[] body = null;
                String type = "text/html; charset=" + PAGE_CHARSET;
                if (csv != null) {
                    File file = new File(dataDir, csv);
                    if (file.isFile()) {
                        body = Files.readAllBytes(file.toPath());
                        type = "text/csv";
                    }
                } else if (raffle.matches()) {
                    String page = rafflePage(raffle.group(1));
                    body = page == null ? null : page.getBytes(PAGE_CHARSET);
                } else if (prizes.matches() && TIERS.containsKey(prizes.group(1))) {
                    String page = prizePage(prizes.group(1), prizes.group(2));
                    body = page == null ? null : page.getBytes(PAGE_CHARSET);
                }
                if (body == null) {
                    send(exchange, 404, "text/plain; charset=UTF-8", ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, type, body);
                }
            } catch (RuntimeException e) {
                // Bad rows in the data folder: say which, rather than serve a wrong page.
                send(exchange, 500, "text/plain; charset=UTF-8", ("bad data: " + e.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }

        private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
            // No Content-Encoding header: the app would take its value as the charset name.
            exchange.getResponseHeaders().set("Content-Type", type);
            boolean head = exchange.getRequestMethod().equals("HEAD");
            exchange.sendResponseHeaders(status, head ? -1 : body.length);
            if (!head) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        }

        /**
         * Rows of a prizes file for one draw. Each row has three fixed columns and then the amount,
         * which is the rest of the line, so 1,000,000 needs no quotes. Blank lines, lines starting
         * with # and a header whose first column is "drawnumber" are skipped.
         */
        private List<String[]> rowsFor(String fileName, String draw) throws IOException {
            List<String[]> rows = new ArrayList<String[]>();
            File file = new File(dataDir, fileName);
            if (!file.isFile()) {
                return rows;
            }
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] cols = line.split(",", 4);
                if (cols.length < 4) {
                    throw new IllegalArgumentException(fileName + ": needs 4 columns: " + line);
                }
                for (int i = 0; i < cols.length; i++) {
                    cols[i] = cols[i].trim();
                }
                cols[3] = cols[3].replace("\"", "");
                if (cols[0].equals(draw)) {
                    rows.add(cols);
                }
            }
            return rows;
        }

        /** Tier rows (drawnumber,tier,winners,amount) of one game and draw as an HTML table; null if none. */
        private String prizePage(String game, String draw) throws IOException {
            List<String[]> rows = rowsFor(game + "-prizes.csv", draw);
            if (rows.isEmpty()) {
                return null;
            }
            Map<String, String> labels = TIERS.get(game);
            Map<String, String[]> byTier = new LinkedHashMap<String, String[]>();
            for (String[] row : rows) {
                if (!labels.containsKey(row[1])) {
                    throw new IllegalArgumentException(game + "-prizes.csv: unknown tier " + row[1] + ", known: " + labels.keySet());
                }
                if (byTier.put(row[1], row) != null) {
                    throw new IllegalArgumentException(game + "-prizes.csv: tier " + row[1] + " twice for draw " + draw);
                }
            }
            StringBuilder page = start(GAME_NAMES.get(game) + " prize breakdown", draw);
            page.append("<table>\n<tr><th>Matches</th><th>Winners</th><th>Prize per winner</th><th>Prize fund</th></tr>\n");
            for (Map.Entry<String, String> tier : labels.entrySet()) {
                String[] row = byTier.get(tier.getKey());
                if (row == null) {
                    continue;
                }
                long winners = Long.parseLong(row[2]);
                String prize;
                String fund;
                if (game.equals("lotto") && tier.getKey().equals("match2")) {
                    // Lotto match 2 wins a free Lucky Dip, with a cash add-on when the amount is not 0.
                    prize = number(row[3]).signum() == 0 ? "Free Lotto Lucky Dip" : "Free Lotto Lucky Dip + \u00a3" + row[3];
                    fund = "";
                } else {
                    prize = "\u00a3" + row[3];
                    fund = "\u00a3" + times(row[3], winners);
                }
                page.append("<tr><td>").append(tier.getValue()).append("</td><td>")
                        .append(new DecimalFormat("#,##0").format(winners)).append("</td><td>")
                        .append(prize).append("</td><td>").append(fund).append("</td></tr>\n");
            }
            return page.append("</table>\n</body>\n</html>\n").toString();
        }

        /** Winning codes (drawnumber,tier,code,amount) of one Lotto draw, tier by tier; null if none. */
        private String rafflePage(String draw) throws IOException {
            List<String[]> rows = rowsFor("lotto-raffle-prizes.csv", draw);
            if (rows.isEmpty()) {
                return null;
            }
            StringBuilder page = start("Lotto raffle prizes", draw);
            for (Map.Entry<String, String> tier : RAFFLE_TIERS.entrySet()) {
                String amount = null;
                StringBuilder codes = new StringBuilder();
                for (String[] row : rows) {
                    if (!RAFFLE_TIERS.containsKey(row[1])) {
                        throw new IllegalArgumentException("lotto-raffle-prizes.csv: unknown tier " + row[1] + ", known: " + RAFFLE_TIERS.keySet());
                    }
                    if (!row[1].equals(tier.getKey())) {
                        continue;
                    }
                    number(row[3]);
                    if (amount != null && !amount.equals(row[3])) {
                        throw new IllegalArgumentException("lotto-raffle-prizes.csv: " + row[1] + " of draw " + draw + " has two amounts");
                    }
                    amount = row[3];
                    codes.append("<li>").append(escape(row[2])).append("</li>\n");
                }
                if (amount != null) {
                    page.append("<h2>").append(tier.getValue()).append("</h2>\n<p>Prize per code \u00a3")
                            .append(amount).append("</p>\n<ul>\n").append(codes).append("</ul>\n");
                }
            }
            return page.append("</body>\n</html>\n").toString();
        }

        private static StringBuilder start(String title, String draw) {
            StringBuilder page = new StringBuilder();
            page.append("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"").append(PAGE_CHARSET).append("\">\n<title>")
                    .append(title).append(" - draw ").append(draw).append("</title>\n</head>\n<body>\n<h1>")
                    .append(title).append("</h1>\n<p>Draw number ").append(draw).append("</p>\n");
            return page;
        }

        /** The amount as a number; it must look like 30, 1,000,000 or 2.50. */
        private static BigDecimal number(String amount) {
            if (!AMOUNT.matcher(amount).matches()) {
                throw new IllegalArgumentException("amount is not like 30, 1,000,000 or 2.50: " + amount);
            }
            return new BigDecimal(amount.replace(",", ""));
        }

        /** amount x winners, printed like the amount: grouped thousands, and pence if it has them. */
        private static String times(String amount, long winners) {
            BigDecimal fund = number(amount).multiply(BigDecimal.valueOf(winners));
            return new DecimalFormat(amount.contains(".") ? "#,##0.00" : "#,##0").format(fund);
        }

        private static String escape(String text) {
            return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
    }
}
