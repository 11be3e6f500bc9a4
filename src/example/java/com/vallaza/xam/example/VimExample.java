/*
 * Runs one command against an xsystem built from the command line: args[0] is the repository
 * folder, args[1] a comma-separated user list and args[2] the command. The first user opens the
 * xsystem, and every listed user is known to the AccessPolicyManager, which is built before the
 * switch whatever the command. The index, search and delete commands each fetch the
 * ContentIndexManager for the same folder, while store and retrieve go through DocumentumAdapter.
 */
package com.vallaza.xam.example;

import com.vallaza.xam.istore.DocumentumAdapter;
import com.vallaza.xam.vim.AccessPolicyManager;
import com.vallaza.xam.vim.ContentIndexManager;
import com.vallaza.xam.vim.InfaAuthenticationStatus;
import com.vallaza.xam.vim.InfaPersistenceManager;
import com.vallaza.xam.vim.InfaXSet;
import com.vallaza.xam.vim.InfaXSystem;
import com.vallaza.xam.vim.query.ParsedExpression;
import com.vallaza.xam.vim.query.ParsedFactorNode;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.snia.xam.XUID;

/**
 * Plays the part of the XAM library that loads this module, and of an application that uses it:
 * connects to a repository folder as the first of the given users, then runs one command.
 */
public class VimExample {

    private static final String USAGE = "usage: <repository-folder> <user>[,<user>...] <command> [arguments]\n"
            + "  access <mode> <policy>\n"
            + "  index <xuid> <file>...\n"
            + "  search contains <field> <text>\n"
            + "  search before|after <field> <text1> <text2>\n"
            + "  search within <field> <text1> <text2> <distance>\n"
            + "  delete <xuid>\n"
            + "  store <repository> <folder> <file> <original-name> [key=value...]\n"
            + "  retrieve <repository> <id> <destination-folder>";

    public static void main( String[] args ) throws Exception {
        // This check sits before the try because args[0] and args[1] are read outside it; inside
        // the switch, a missing argument ends in the usage text instead.
        if ( args.length < 3 ) {
            System.out.println( USAGE );
            return;
        }
        String folder = args[0];
        // Only users[0] opens the xsystem and acts as the requesting user for access, store and
        // retrieve.
        String[] users = args[1].split( "," );
        InfaXSystem xsystem = new InfaXSystem( new InfaPersistenceManager( folder ), users[0] );
        AccessPolicyManager policies = new AccessPolicyManager( xsystem, new InfaAuthenticationStatus( users ));
        try {
            switch ( args[2] ) {
            case "access":
                System.out.println( policies.allowAccess( args[3], args[4], users[0] ));
                System.out.println( policies.getReadPolicies() );
                break;
            case "index":
                InfaXSet xset = new InfaXSet( new XUID( args[3] ));
                for ( int i = 4; i < args.length; i++ ) {
                    Path file = Paths.get( args[i] ).toAbsolutePath();
                    // probeContentType gives null when it cannot tell the type, hence the
                    // application/octet-stream fallback.
                    String type = Files.probeContentType( file );
                    // Fields are keyed by file name alone, so two files with the same name in
                    // different folders leave only the last one in the xset.
                    xset.createStreamField( file.getFileName().toString(), type == null ? "application/octet-stream" : type, file.toString() );
                }
                ContentIndexManager.GetInstance( xsystem, folder, false ).storeXSet( xset );
                break;
            case "search":
                // The operator is 150 plus the word's position: contains 150, before 151, after
                // 152, within 153; an unknown word gives indexOf -1 and so 149.
                int operator = 150 + Arrays.asList( "contains", "before", "after", "within" ).indexOf( args[3] );
                // For "search within body fox quick 1" the field is body and the operands are fox,
                // quick and "1"; within then swaps the string at index 2 for the Integer 1.
                Vector<Object> operands = new Vector<Object>( Arrays.asList( args ).subList( 5, args.length ));
                if ( operator == 153 ) operands.set( 2, Integer.valueOf( args[7] ));
                ParsedFactorNode factor = new ParsedFactorNode( args[4], operator, new ParsedExpression( operands ));
                for ( String xuid : ContentIndexManager.GetInstance( xsystem, folder, false ).search( factor )) {
                    System.out.println( xuid );
                }
                break;
            case "delete":
                ContentIndexManager.GetInstance( xsystem, folder, false ).deleteXSet( new XUID( args[3] ));
                break;
            case "store":
                Map<String, String> props = new HashMap<String, String>();
                for ( int i = 7; i < args.length; i++ ) {
                    // Splits at the first '=' only, so a value may itself hold '='; an argument
                    // with no '=' leaves no property[1] and prints the usage.
                    String[] property = args[i].split( "=", 2 );
                    props.put( property[0], property[1] );
                }
                // args[5] is the local file and args[6] its original name, while args[3] and
                // args[4] name the repository and the folder.
                DocumentumAdapter store = new DocumentumAdapter( new File( args[5] ), "documentum", args[3], args[4], users[0], "" );
                System.out.println( store.storeToDevice( args[6], props ));
                break;
            case "retrieve":
                DocumentumAdapter retrieve = new DocumentumAdapter( "documentum", args[3], null, users[0], "" );
                System.out.println( retrieve.retreive( args[4], args[5] ));
                break;
            default:
                System.out.println( USAGE );
            }
        } catch ( ArrayIndexOutOfBoundsException e ) {
            System.out.println( USAGE );
        }
    }
}
