package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Records of the back-end stand-in (NovelServer). Gson reads the seed file data.json into this
 * class; the same records then hold the server's state in memory. Fields without an initial value
 * come from the seed file, the others change as the app calls the server. Times are in seconds.
 */
public class Data {
    public int signCoins;
    public String storeTip;
    /** The newest app version, and the config page that tells of it. */
    public String latestVersion;
    public int versionConfig;
    public List<User> users;
    public List<Book> books;
    public List<Comment> comments;
    public List<Faq> faqs;
    public List<Config> configs;
    public List<PayMethod> payMethods;
    public List<Price> prices;
    public List<Push> splash;
    public List<Push> popups;
    public List<Push> banners;
    public List<Row> startup;
    public List<Msg> systemMessages;

    public static class User {
        public int id;
        public String email;
        public String password;
        public String name;
        public String head;
        public int gender;
        public int coins;
        /** Book ids, the latest added first. */
        public List<Integer> shelf = new ArrayList<>();
        /** Chapters bought or unlocked by a reward, as "bookId:chapterNum". */
        public Set<String> unlocked = new HashSet<>();
        public List<Record> recharges = new ArrayList<>();
        public List<Record> spends = new ArrayList<>();
        /** "type:tokenId" of a Facebook or Google login. */
        public String platform;
        public String fcmToken;
        public String uuid;
        /** Book id to the last chapter read and when. */
        public Map<Integer, Read> readLog = new HashMap<>();
        /** Personal messages (replies and likes), the latest first. */
        public List<Msg> messages = new ArrayList<>();
        public int mineUnread;
        /** How many of the system messages the user has seen. */
        public int systemSeen;
        /** "yyyy-MM-dd" of the last daily sign-in. */
        public String lastSignDay;
        /** Book id to the vote of book/setBookSupport (0 support, 1 not). */
        public Map<Integer, Integer> votes = new HashMap<>();
    }

    public static class Book {
        public int id;
        /** EN, TH, MR or KR, as the app's language header. */
        public String lang;
        public String name;
        public String author;
        public String img;
        /** 1 still being written, 2 finished. */
        public int type;
        public float score;
        public int readers;
        public String intro;
        public String rightsDesc;
        /** Free for a limited time: every chapter readable. */
        public boolean limitFree;
        public String statement;
        public List<Chapter> chapters;
    }

    public static class Chapter {
        public String title;
        /** Coins to unlock; 0 is free. */
        public int price;
        public List<String> paragraphs;
    }

    public static class Read {
        public int chapter;
        public long time;

        Read(int chapter, long time) {
            this.chapter = chapter;
            this.time = time;
        }
    }

    public static class Comment {
        public int id;
        public int bookId;
        public int userId;
        public float score;
        public String content;
        public long time;
        /** 1 waiting for review, 2 passed. */
        public int status = 2;
        public Set<Integer> praisedBy = new HashSet<>();
        public List<Reply> replies = new ArrayList<>();
    }

    public static class Reply {
        public int id;
        public int userId;
        public int toUid;
        /** The reply it answers; 0 when it answers the comment itself. */
        public int replyId;
        public String content;
        public long time;
    }

    public static class Msg {
        public int id;
        public int type = 1;
        public String title;
        public String content;
        public String response;
        public int commentId;
        public String fromName;
        public String fromHead;
        /** Type 2: the path of the server page it opens. */
        public String page;
        public long time;
    }

    /** A recharge or a chapter purchase. */
    public static class Record {
        public int id;
        public String title;
        public String content;
        public String price;
        public int coin;
        public long time;
    }

    public static class Order {
        public String number;
        public int userId;
        public int priceId;
        public int payType;
        public int subType;
        public int bookId;
        public long time;
        public boolean paid;
    }

    public static class Feedback {
        public int userId;
        public String content;
        public String contact;
        public long time;
    }

    public static class Faq {
        public String title;
        public String content;
    }

    /** Same fields as the app's Config. */
    public static class Config {
        public int id;
        public String title;
        public String extra;
    }

    /** Same fields as the app's PaymentMethod. */
    public static class PayMethod {
        public int id;
        public int pay_type;
        public String pic;
        public int mode;
        public String name;
        public int open_type;
    }

    public static class Price {
        public int id;
        public int coin;
        public int first_coin;
        public String price;
        public String currency;
        public int extra;
    }

    /** A splash, popup or banner entry; type 1 opens the book bid, 2 the web page url, 3 top-up. */
    public static class Push {
        public int id;
        public int type;
        public int bid;
        public String lang;
        public String img;
        public String url;
        public long start_time;
        public long end_time;
        public int number;
    }

    /** A row of the store's home page; action picks the book list (see NovelServer.bookList). */
    public static class Row {
        public int itemType;
        public String title;
        public int action;
        public String img;
    }
}
