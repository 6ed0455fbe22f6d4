package princ.lifestyle.DDay;

/**
 * 에러 코드
 */

class ServerErr {
    /** 에러 없음 */
    public final static int NO_ERROR	= 0;
    /** 연결 불능 */
    public final static int CONNECTION_ERROR = 1;
    /** 연결 타임 오버 */
    public final static int CONNECTION_TIME_ERROR = 2;

    /** 수신 타임 오버 */
    public final static int RECEIVE_TIME_ERROR = 3;

    /** 명령어 전달 에러 */
    public final static int SEND_COMMAND_ERROR = 4;
    /** 수신 에러 */
    public final static int RECEIVE_ERROR = 5;
    /** Url 오류 */
    public final static int INVALID_URL = 6;
    /** App 최신버전 업데이트 필요 */
    public final static int APP_NEW_UPDATE = 7;
    /** Login 실패 */
    public final static int INVALID_LOGIN = 8;
    /** 이미 멤버 */
    public final static int ALREADY_MEMBER = 9;
    /** 이미 추천되어 있음 */
    public final static int ALREADY_RECOMMENDED = 10;
    /** 서버로 보내기 실패 */
    public final static int SEND_ERROR = 11;

    /** SUM IMAGE 다운로드 에러 */
    public final static int SUM_IMG_DOWNLOAD_ERR = 12;

    /** 추천 insert 실패 */
    public final static int INSERT_RECOMMEND_FAIL = 13;

    /** 코멘트 insert 실패 */
    public final static int INSERT_COMMENT_FAIL = 14;
    /** 글 저장 실패 */
    public final static int INSERT_WRITE_FAIL = 15;

    /** BEST 3 가 아직 생성이 안된 상태입니다. */
    public final static int NOT_READY_BEST3 = 16;

    /**
     * Codes are consecutive from 0 with no gaps, so a new code takes the next number, 19. Callers
     * compare against these constants, so existing values must not change.
     */
    public final static int BLOCK_USER = 17;

    /** 파일 업로드 실패 */
    public final static int FILE_UPLOAD_FAIL = 18;
}
